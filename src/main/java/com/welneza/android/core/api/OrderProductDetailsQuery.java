/*
 * Defines a GraphQL query that fetches one order product by integer id, with its quantity, the
 * product's technical specifications, and each specification's materials and unit of measurement,
 * then maps the JSON reply into immutable nested value classes. A caller creates the query through
 * the constructor or Builder, which stores the id in Variables. Apollo's runtime sends
 * QUERY_DOCUMENT with those variables, then calls responseFieldMapper(), whose Data.Mapper walks
 * the reply top-down through the OrderProduct, Product, Spec, Material and UnitMeasurement
 * mappers. Each class keeps a static $responseFields array whose positions are shared by its
 * Mapper and by its marshaller, which writes the object back out in the same shape. Every value
 * class also caches its toString and hashCode on first use.
 */
package com.welneza.android.core.api;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.response.ScalarTypeAdapters;
import com.welneza.android.core.api.type.CustomType;
import com.welneza.android.core.api.type.TechnicalSpecificationProductComplexity;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;

/**
 * One product line of an order, with the product's technical specifications (aliased specs),
 * their materials and unit of measurement, for the product-spec dialog.
 */
public final class OrderProductDetailsQuery implements Query<OrderProductDetailsQuery.Data, OrderProductDetailsQuery.Data, OrderProductDetailsQuery.Variables> {
  /**
   * SHA-256 of QUERY_DOCUMENT; returned by operationId().
   */
  public static final String OPERATION_ID = "c3040a1150d7287346c64c25710454ee3768e3a9b50ee25cd2e8988d910c7f54";

  /**
   * Every selection set requests __typename, which each class below reads as its first response
   * field. The alias specs renames productTechnicalSpecifications in the reply, so Product reads
   * the key specs; changing the alias here needs the same change in Product.$responseFields.
   */
  public static final String QUERY_DOCUMENT = "query OrderProductDetails($id: Int!) {\n"
      + "  orderProduct(id: $id) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    orderQuantity\n"
      + "    product {\n"
      + "      __typename\n"
      + "      id\n"
      + "      specs: productTechnicalSpecifications {\n"
      + "        __typename\n"
      + "        id\n"
      + "        productComplexity\n"
      + "        materials {\n"
      + "          __typename\n"
      + "          id\n"
      + "          name\n"
      + "        }\n"
      + "        unitMeasurement {\n"
      + "          __typename\n"
      + "          id\n"
      + "          name\n"
      + "        }\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * Returns the same name as the operation declared in QUERY_DOCUMENT; keep the two in step when
   * renaming.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OrderProductDetails";
    }
  };

  /**
   * Built once in the constructor and returned unchanged by variables(), so a query object always
   * sends the id it was created with.
   */
  private final OrderProductDetailsQuery.Variables variables;

  public OrderProductDetailsQuery(int id) {
    variables = new OrderProductDetailsQuery.Variables(id);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data serves as both the raw and the wrapped result type, so no conversion is needed and the
   * parsed object is returned as is.
   */
  @Override
  public OrderProductDetailsQuery.Data wrapData(OrderProductDetailsQuery.Data data) {
    return data;
  }

  @Override
  public OrderProductDetailsQuery.Variables variables() {
    return variables;
  }

  /**
   * A new mapper is created on each call, and each mapper creates its nested mappers in its own
   * fields, so the whole mapper chain is rebuilt per call.
   */
  @Override
  public ResponseFieldMapper<OrderProductDetailsQuery.Data> responseFieldMapper() {
    return new OrderProductDetailsQuery.Data.Mapper();
  }

  /**
   * Alternative to the constructor; see Builder for what happens when no id is set.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Hands the raw response to Apollo's parser, which reads it through the mapper from
   * responseFieldMapper(); scalarTypeAdapters decides how custom scalars such as ID are converted.
   */
  @Override
  public Response<OrderProductDetailsQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Uses the library's default adapters, for callers with no custom scalar mapping.
   */
  @Override
  public Response<OrderProductDetailsQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Collects the id before building; since id is a primitive int, a build() without an id() call
   * creates a query for id 0.
   */
  public static final class Builder {
    private int id;

    Builder() {
    }

    public Builder id(int id) {
      this.id = id;
      return this;
    }

    public OrderProductDetailsQuery build() {
      return new OrderProductDetailsQuery(id);
    }
  }

  /**
   * Holds the single $id variable in two forms, a map for valueMap() and an int for marshaller().
   * Both are filled from the same constructor argument, so they cannot disagree.
   */
  public static final class Variables extends Operation.Variables {
    private final int id;

    /**
     * Transient, so it is left out of Java serialization; LinkedHashMap keeps insertion order,
     * which here covers just one key.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(int id) {
      this.id = id;
      this.valueMap.put("id", id);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so a put or remove through it throws
      // UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written as an Int under the key id, to match the $id: Int! declaration in
          // QUERY_DOCUMENT.
          writer.writeInt("id", id);
        }
      };
    }
  }

  /**
   * Root of the response tree: it holds the one top-level field, orderProduct, which may be null.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map binds the field argument id to the operation variable named id, which gives
     * orderProduct(id: $id); the true flag marks the field optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("orderProduct", "orderProduct", new UnmodifiableMapBuilder<String, Object>(1)
        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "id")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final OrderProduct orderProduct;

    /**
     * These three volatile fields cache toString and hashCode; since all data fields are final, a
     * cached value never goes stale.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(OrderProduct orderProduct) {
      this.orderProduct = orderProduct;
    }

    public OrderProduct orderProduct() {
      return this.orderProduct;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null orderProduct is written as a null object instead of calling marshaller() on it.
          writer.writeObject($responseFields[0], orderProduct != null ? orderProduct.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "orderProduct=" + orderProduct
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data objects whose orderProduct is null are equal; otherwise equality defers to
        // OrderProduct.equals.
        return ((this.orderProduct == null) ? (that.orderProduct == null) : this.orderProduct.equals(that.orderProduct));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is computed once. h starts at 1, is multiplied by 1000003 and XORed with each
      // field hash in turn, wrapping on int overflow; with one field this gives 1000003 ^
      // orderProduct.hashCode(), or 1000003 when orderProduct is null. $hashCode is stored before
      // the flag and both are volatile, so a thread that sees the flag set also sees the value;
      // concurrent first calls just compute the same number twice.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (orderProduct == null) ? 0 : orderProduct.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every nested read.
       */
      final OrderProduct.Mapper orderProductFieldMapper = new OrderProduct.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject takes the field descriptor and a callback that receives a reader scoped to
        // the orderProduct object, where the nested mapper reads its own fields.
        final OrderProduct orderProduct = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OrderProduct>() {
          @Override
          public OrderProduct read(ResponseReader reader) {
            return orderProductFieldMapper.map(reader);
          }
        });
        return new Data(orderProduct);
      }
    }
  }

  /**
   * One order line: the typename, its id, the quantity ordered and the product.
   */
  public static class OrderProduct {
    /**
     * map() and marshaller() index this array by position, so any inserted or reordered entry must
     * be matched in both. All four fields are declared non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("orderQuantity", "orderQuantity", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("product", "product", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int id;

    final int orderQuantity;

    final Product product;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null __typename or product with a NullPointerException carrying the given message,
     * so equals and hashCode below can dereference both without checks.
     */
    public OrderProduct(String __typename, int id, int orderQuantity, Product product) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.orderQuantity = orderQuantity;
      this.product = Utils.checkNotNull(product, "product == null");
    }

    public int orderQuantity() {
      return this.orderQuantity;
    }

    public Product product() {
      return this.product;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], id);
          writer.writeInt($responseFields[2], orderQuantity);
          // product is used directly because the constructor ensured it is not null.
          writer.writeObject($responseFields[3], product.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "OrderProduct{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "orderQuantity=" + orderQuantity + ", "
          + "product=" + product
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof OrderProduct) {
        OrderProduct that = (OrderProduct) o;
        // Compared field by field in declaration order: ints by value, objects by equals.
        return this.__typename.equals(that.__typename)
         && this.id == that.id
         && this.orderQuantity == that.orderQuantity
         && this.product.equals(that.product);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same scheme as Data.hashCode, applied to four fields; each step is h = h * 1000003
      // followed by h ^= next field. For example, a typename hash of 0 leaves h at 1000003 after
      // the first field, and the next multiplication overflows and wraps.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id;
        h *= 1000003;
        h ^= orderQuantity;
        h *= 1000003;
        h ^= product.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<OrderProduct> {
      final Product.Mapper productFieldMapper = new Product.Mapper();

      @Override
      public OrderProduct map(ResponseReader reader) {
        // Fields are read in the order of $responseFields: the two ints come from readInt, and the
        // product comes from a callback into Product.Mapper.
        final String __typename = reader.readString($responseFields[0]);
        final int id = reader.readInt($responseFields[1]);
        final int orderQuantity = reader.readInt($responseFields[2]);
        final Product product = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<Product>() {
          @Override
          public Product read(ResponseReader reader) {
            return productFieldMapper.map(reader);
          }
        });
        // The constructor throws if __typename or product came back null.
        return new OrderProduct(__typename, id, orderQuantity, product);
      }
    }
  }

  /**
   * The ordered product, with its ID and its list of technical specifications, which may be null.
   */
  public static class Product {
    /**
     * The specs entry has the response name specs but the field name
     * productTechnicalSpecifications, matching the alias in QUERY_DOCUMENT; it is the only
     * optional field here. id is read through the ID custom scalar.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("specs", "productTechnicalSpecifications", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Declared as a String, so the scalar adapter used during parsing must produce a String for
     * ID.
     */
    final String id;

    final List<Spec> specs;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Product(String __typename, String id, List<Spec> specs) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      // specs is not null-checked, matching its optional flag in $responseFields, while the other
      // two fields are required.
      this.specs = specs;
    }

    public List<Spec> specs() {
      return this.specs;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          // Each list item is cast to Spec and written with that spec's own marshaller, so the
          // nested shape mirrors the read path.
          writer.writeList($responseFields[2], specs, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Spec) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Product{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "specs=" + specs
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Product) {
        Product that = (Product) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.specs == null) ? (that.specs == null) : this.specs.equals(that.specs));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        // A null list contributes 0, while an empty list contributes its List.hashCode of 1, so
        // the two also hash differently.
        h ^= (specs == null) ? 0 : specs.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Product> {
      final Spec.Mapper specFieldMapper = new Spec.Mapper();

      @Override
      public Product map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        // readList calls the ListReader once per element; each element is read as an object and
        // passed to the shared Spec.Mapper.
        final List<Spec> specs = reader.readList($responseFields[2], new ResponseReader.ListReader<Spec>() {
          @Override
          public Spec read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Spec>() {
              @Override
              public Spec read(ResponseReader reader) {
                return specFieldMapper.map(reader);
              }
            });
          }
        });
        return new Product(__typename, id, specs);
      }
    }
  }

  /**
   * One technical specification: its complexity enum, an optional materials list and an optional
   * unit of measurement.
   */
  public static class Spec {
    /**
     * productComplexity travels as a string and is turned into the enum in map(); materials and
     * unitMeasurement are the optional entries.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("productComplexity", "productComplexity", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("materials", "materials", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("unitMeasurement", "unitMeasurement", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final TechnicalSpecificationProductComplexity productComplexity;

    final List<Material> materials;

    final UnitMeasurement unitMeasurement;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Spec(String __typename, String id, TechnicalSpecificationProductComplexity productComplexity, List<Material> materials, UnitMeasurement unitMeasurement) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      // Rejects a null productComplexity with a NullPointerException carrying this message;
      // materials and unitMeasurement may stay null.
      this.productComplexity = Utils.checkNotNull(productComplexity, "productComplexity == null");
      this.materials = materials;
      this.unitMeasurement = unitMeasurement;
    }

    public TechnicalSpecificationProductComplexity productComplexity() {
      return this.productComplexity;
    }

    public List<Material> materials() {
      return this.materials;
    }

    public UnitMeasurement unitMeasurement() {
      return this.unitMeasurement;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          // The enum is written as rawValue(), the string form that map() converts from.
          writer.writeString($responseFields[2], productComplexity.rawValue());
          writer.writeList($responseFields[3], materials, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Material) item).marshaller());
              }
            }
          });
          // A missing unit is written as a null object.
          writer.writeObject($responseFields[4], unitMeasurement != null ? unitMeasurement.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Spec{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "productComplexity=" + productComplexity + ", "
          + "materials=" + materials + ", "
          + "unitMeasurement=" + unitMeasurement
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Spec) {
        Spec that = (Spec) o;
        // Nullable members use a null-aware comparison; the required ones are compared by equals
        // directly.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.productComplexity.equals(that.productComplexity)
         && ((this.materials == null) ? (that.materials == null) : this.materials.equals(that.materials))
         && ((this.unitMeasurement == null) ? (that.unitMeasurement == null) : this.unitMeasurement.equals(that.unitMeasurement));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= productComplexity.hashCode();
        h *= 1000003;
        h ^= (materials == null) ? 0 : materials.hashCode();
        h *= 1000003;
        h ^= (unitMeasurement == null) ? 0 : unitMeasurement.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Spec> {
      final Material.Mapper materialFieldMapper = new Material.Mapper();

      final UnitMeasurement.Mapper unitMeasurementFieldMapper = new UnitMeasurement.Mapper();

      @Override
      public Spec map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        // Read as a plain string first. The conversion to the enum happens only when the Spec is
        // built, and a null string is passed on as null.
        final String productComplexityStr = reader.readString($responseFields[2]);
        final List<Material> materials = reader.readList($responseFields[3], new ResponseReader.ListReader<Material>() {
          @Override
          public Material read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Material>() {
              @Override
              public Material read(ResponseReader reader) {
                return materialFieldMapper.map(reader);
              }
            });
          }
        });
        final UnitMeasurement unitMeasurement = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<UnitMeasurement>() {
          @Override
          public UnitMeasurement read(ResponseReader reader) {
            return unitMeasurementFieldMapper.map(reader);
          }
        });
        // safeValueOf turns the raw string into a TechnicalSpecificationProductComplexity; how an
        // unknown string maps is up to that enum.
        return new Spec(__typename, id, productComplexityStr != null ? TechnicalSpecificationProductComplexity.safeValueOf(productComplexityStr) : null, materials, unitMeasurement);
      }
    }
  }

  /**
   * A material used by a specification: typename, ID and name, all required.
   */
  public static class Material {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final String name;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Material(String __typename, String id, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      // All three fields are required by both the query's flags and this constructor.
      this.name = Utils.checkNotNull(name, "name == null");
    }

    public String name() {
      return this.name;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], name);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Material{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Material) {
        Material that = (Material) o;
        // Two materials with the same id but different names are not equal.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.name.equals(that.name);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same hash scheme over three string fields, so the hash changes if any of typename, id or
      // name changes.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Material> {
      @Override
      public Material map(ResponseReader reader) {
        // Reads the three fields in array order and leaves it to the constructor to reject any
        // null.
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        return new Material(__typename, id, name);
      }
    }
  }

  /**
   * Has the same three required fields as Material but is a separate type, so because of the
   * instanceof check a Material never equals a UnitMeasurement, even with identical values.
   */
  public static class UnitMeasurement {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final String name;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public UnitMeasurement(String __typename, String id, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = Utils.checkNotNull(name, "name == null");
    }

    public String name() {
      return this.name;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], name);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UnitMeasurement{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UnitMeasurement) {
        UnitMeasurement that = (UnitMeasurement) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.name.equals(that.name);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same memoized three-field hash as Material.hashCode.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the fields in array order; Spec.Mapper calls it for each spec's unitMeasurement
     * object.
     */
    public static final class Mapper implements ResponseFieldMapper<UnitMeasurement> {
      @Override
      public UnitMeasurement map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        return new UnitMeasurement(__typename, id, name);
      }
    }
  }
}
