/*
 * Sends a GraphQL query for the products a workshop has made and maps the reply into value objects
 * that pair each product with two lifetime amounts. The workshop id enters through the constructor
 * or Builder and reaches the server through Variables as the Int variable declared in
 * QUERY_DOCUMENT. parse passes the reply to SimpleOperationResponseParser, which calls
 * Data.Mapper. That mapper reads the producedProducts list and sends each element to
 * ProducedProduct.Mapper, which reads the nested product with Product.Mapper. Each value class
 * reads and writes by position in its $responseFields array and caches toString and hashCode on
 * first use.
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

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;

/**
 * Products a workshop has made, with its lifetime delivered and approved quantities of each.
 */
public final class WorkshopProductsQuery implements Query<WorkshopProductsQuery.Data, WorkshopProductsQuery.Data, WorkshopProductsQuery.Variables> {
  /**
   * SHA-256 of QUERY_DOCUMENT; returned by operationId().
   */
  public static final String OPERATION_ID = "ee1883975f4d78b21bcb0b29d72075cda6ac55fd9432a2477697976011a86e5c";

  /**
   * The field names selected here must match the response names in each $responseFields array. The
   * declared $workshopID must match the key used by Variables.
   */
  public static final String QUERY_DOCUMENT = "query WorkshopProducts($workshopID: Int!) {\n"
      + "  producedProducts(workshopId: $workshopID) {\n"
      + "    __typename\n"
      + "    product {\n"
      + "      __typename\n"
      + "      id\n"
      + "      name\n"
      + "      img\n"
      + "    }\n"
      + "    workshopLifetimeApproved\n"
      + "    workshopLifetimeDelivered\n"
      + "  }\n"
      + "}";

  /**
   * A single shared instance whose name equals the operation name in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "WorkshopProducts";
    }
  };

  private final WorkshopProductsQuery.Variables variables;

  /**
   * The query is immutable once built; a different workshop needs a new instance.
   */
  public WorkshopProductsQuery(int workshopID) {
    variables = new WorkshopProductsQuery.Variables(workshopID);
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
   * Data is both the raw and the wrapped result type, so it is returned unchanged.
   */
  @Override
  public WorkshopProductsQuery.Data wrapData(WorkshopProductsQuery.Data data) {
    return data;
  }

  @Override
  public WorkshopProductsQuery.Variables variables() {
    return variables;
  }

  /**
   * A new mapper per call, holding only a nested mapper and no reply-specific state.
   */
  @Override
  public ResponseFieldMapper<WorkshopProductsQuery.Data> responseFieldMapper() {
    return new WorkshopProductsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Parses the full reply and maps its data through responseFieldMapper(). Custom scalars such as
   * Product.id are converted by scalarTypeAdapters.
   */
  @Override
  public Response<WorkshopProductsQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Uses ScalarTypeAdapters.DEFAULT instead of a caller-supplied adapter set.
   */
  @Override
  public Response<WorkshopProductsQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  public static final class Builder {
    /**
     * Defaults to 0 when workshopID(...) is never called before build().
     */
    private int workshopID;

    Builder() {
    }

    public Builder workshopID(int workshopID) {
      this.workshopID = workshopID;
      return this;
    }

    public WorkshopProductsQuery build() {
      return new WorkshopProductsQuery(workshopID);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final int workshopID;

    /**
     * Filled once in the constructor with the single "workshopID" entry; valueMap() hands out only
     * a read-only view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(int workshopID) {
      this.workshopID = workshopID;
      this.valueMap.put("workshopID", workshopID);
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the same key and value as valueMap, as an Int to match the Int! declared in
          // QUERY_DOCUMENT.
          writer.writeInt("workshopID", workshopID);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The workshopId argument refers to the operation variable workshopID instead of a fixed
     * value. The true flag lets the whole list be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("producedProducts", "producedProducts", new UnmodifiableMapBuilder<String, Object>(1)
        .put("workshopId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "workshopID")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * May be null when the list is absent; its elements come from ProducedProduct.Mapper.
     */
    final List<ProducedProduct> producedProducts;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<ProducedProduct> producedProducts) {
      this.producedProducts = producedProducts;
    }

    public List<ProducedProduct> producedProducts() {
      return this.producedProducts;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeList($responseFields[0], producedProducts, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // Each untyped item is cast to ProducedProduct and written as a nested object
              // through its own marshaller.
              for (Object item : items) {
                listItemWriter.writeObject(((ProducedProduct) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "producedProducts=" + producedProducts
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
        // Null-safe because the list is optional. Non-null lists compare pairwise through
        // ProducedProduct.equals.
        return ((this.producedProducts == null) ? (that.producedProducts == null) : this.producedProducts.equals(that.producedProducts));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Caches the hash after the first call; the value is stored before the volatile flag is set.
      // Example: an empty or null list gives 1000003 ^ (1 or 0), that is 1000002 or 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (producedProducts == null) ? 0 : producedProducts.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Shared across all elements of one list read.
       */
      final ProducedProduct.Mapper producedProductFieldMapper = new ProducedProduct.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The inner reader runs once per list element and delegates each one to the shared nested
        // mapper, keeping the server's order.
        final List<ProducedProduct> producedProducts = reader.readList($responseFields[0], new ResponseReader.ListReader<ProducedProduct>() {
          @Override
          public ProducedProduct read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<ProducedProduct>() {
              @Override
              public ProducedProduct read(ResponseReader reader) {
                return producedProductFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(producedProducts);
      }
    }
  }

  public static class ProducedProduct {
    /**
     * Positions 0 to 3 are used by index in map() and marshaller(). Only __typename is required;
     * product and both amounts may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("product", "product", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("workshopLifetimeApproved", "workshopLifetimeApproved", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("workshopLifetimeDelivered", "workshopLifetimeDelivered", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Product product;

    /**
     * A Double rather than an int, so lifetime totals may be fractional. Double.equals treats NaN
     * as equal to NaN and 0.0 as different from -0.0, which affects equals and hashCode below.
     */
    final Double workshopLifetimeApproved;

    final Double workshopLifetimeDelivered;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked for null; null product or amounts are kept as absent values.
     */
    public ProducedProduct(String __typename, Product product, Double workshopLifetimeApproved, Double workshopLifetimeDelivered) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.product = product;
      this.workshopLifetimeApproved = workshopLifetimeApproved;
      this.workshopLifetimeDelivered = workshopLifetimeDelivered;
    }

    public Product product() {
      return this.product;
    }

    public Double workshopLifetimeApproved() {
      return this.workshopLifetimeApproved;
    }

    public Double workshopLifetimeDelivered() {
      return this.workshopLifetimeDelivered;
    }

    /**
     * Writes in $responseFields order. A null product is written as a null object, and the amounts
     * go out as doubles or null.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], product != null ? product.marshaller() : null);
          writer.writeDouble($responseFields[2], workshopLifetimeApproved);
          writer.writeDouble($responseFields[3], workshopLifetimeDelivered);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ProducedProduct{"
          + "__typename=" + __typename + ", "
          + "product=" + product + ", "
          + "workshopLifetimeApproved=" + workshopLifetimeApproved + ", "
          + "workshopLifetimeDelivered=" + workshopLifetimeDelivered
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ProducedProduct) {
        ProducedProduct that = (ProducedProduct) o;
        // __typename is compared directly because the constructor guarantees it is present. The
        // optional fields use null-safe checks, and the amounts are compared with Double.equals.
        return this.__typename.equals(that.__typename)
         && ((this.product == null) ? (that.product == null) : this.product.equals(that.product))
         && ((this.workshopLifetimeApproved == null) ? (that.workshopLifetimeApproved == null) : this.workshopLifetimeApproved.equals(that.workshopLifetimeApproved))
         && ((this.workshopLifetimeDelivered == null) ? (that.workshopLifetimeDelivered == null) : this.workshopLifetimeDelivered.equals(that.workshopLifetimeDelivered));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Mixes four fields by multiplying by 1000003 and XORing each hash, with 0 for null;
      // overflow wraps silently.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (product == null) ? 0 : product.hashCode();
        h *= 1000003;
        h ^= (workshopLifetimeApproved == null) ? 0 : workshopLifetimeApproved.hashCode();
        h *= 1000003;
        h ^= (workshopLifetimeDelivered == null) ? 0 : workshopLifetimeDelivered.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ProducedProduct> {
      final Product.Mapper productFieldMapper = new Product.Mapper();

      @Override
      public ProducedProduct map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // A null product in the reply gives null without calling the nested mapper.
        final Product product = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Product>() {
          @Override
          public Product read(ResponseReader reader) {
            return productFieldMapper.map(reader);
          }
        });
        // readDouble returns a boxed Double, so missing amounts stay null rather than turning into
        // 0.0.
        final Double workshopLifetimeApproved = reader.readDouble($responseFields[2]);
        final Double workshopLifetimeDelivered = reader.readDouble($responseFields[3]);
        return new ProducedProduct(__typename, product, workshopLifetimeApproved, workshopLifetimeDelivered);
      }
    }
  }

  public static class Product {
    /**
     * The id entry at index 1 is a custom-type field and is cast as one in map() and marshaller(),
     * so it must stay at that position. img is the only optional field.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("img", "img", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final String name;

    final String img;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * __typename, id and name are required and checked; img may be null.
     */
    public Product(String __typename, String id, String name, String img) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.img = img;
    }

    public String name() {
      return this.name;
    }

    public String img() {
      return this.img;
    }

    /**
     * Writes the four fields in array order; img is written as null when absent.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], name);
          writer.writeString($responseFields[3], img);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Product{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "img=" + img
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
        // The three required fields are compared directly; img uses a null-safe check.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.name.equals(that.name)
         && ((this.img == null) ? (that.img == null) : this.img.equals(that.img));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The same memoized multiply-then-XOR scheme, with a null img counting as 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= (img == null) ? 0 : img.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Product> {
      @Override
      public Product map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The id is converted through readCustomType, so it follows the scalar adapters given to
        // parse.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final String img = reader.readString($responseFields[3]);
        return new Product(__typename, id, name, img);
      }
    }
  }
}
