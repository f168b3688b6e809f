/*
 * Defines a GraphQL query with no variables that fetches stock locations, along with the immutable
 * response model the reply is parsed into. parse hands the byte source to Apollo's
 * SimpleOperationResponseParser, which builds the result through responseFieldMapper(). That
 * mapping descends one level at a time: Data, StockLocation, Edge, Node, Inventorystock, Product,
 * ProductTechnicalSpecification and then UnitMeasurement, with each Mapper holding the Mapper for
 * the level below. Each model class has a static $responseFields array, and its Mapper (reading)
 * and its marshaller (writing back) address that array by the same indices. The field names in
 * those arrays must match the ones requested in QUERY_DOCUMENT. Models cache their toString and
 * hashCode results lazily after construction.
 */
package com.welneza.android.core.api;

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
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.response.ScalarTypeAdapters;
import com.welneza.android.core.api.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okio.BufferedSource;

/**
 * Raw materials held in stock, as a connection of stock locations: each node is one stock
 * line with its sale price and quantity, and the product it holds.
 */
public final class GetMaterialListQuery implements Query<GetMaterialListQuery.Data, GetMaterialListQuery.Data, Operation.Variables> {
  /**
   * SHA-256 of QUERY_DOCUMENT; returned by operationId().
   */
  public static final String OPERATION_ID = "c4b124383e91942abcef707851a3ac17db4d77cc70e4b671123e25eb77aa2884";

  /**
   * The query text sent to the server. Every selection level asks for __typename, because each
   * model's constructor rejects a null type name. If a field is added or removed here, the
   * $responseFields array, constructor, Mapper and marshaller of the matching nested class must
   * change along with it.
   */
  public static final String QUERY_DOCUMENT = "query GetMaterialList {\n"
      + "  stockLocation {\n"
      + "    __typename\n"
      + "    edges {\n"
      + "      __typename\n"
      + "      node {\n"
      + "        __typename\n"
      + "        id\n"
      + "        inventorystock {\n"
      + "          __typename\n"
      + "          id\n"
      + "          product {\n"
      + "            __typename\n"
      + "            id\n"
      + "            sku\n"
      + "            name\n"
      + "            productTechnicalSpecifications {\n"
      + "              __typename\n"
      + "              id\n"
      + "              unitMeasurement {\n"
      + "                __typename\n"
      + "                id\n"
      + "                name\n"
      + "              }\n"
      + "            }\n"
      + "          }\n"
      + "        }\n"
      + "        salePrice\n"
      + "        quantityInStock\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * The name returned here is the one declared in QUERY_DOCUMENT. Any rename must change both
   * places.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetMaterialList";
    }
  };

  /**
   * The query takes no arguments, so the constructor always sets this to the shared
   * EMPTY_VARIABLES instance.
   */
  private final Operation.Variables variables;

  public GetMaterialListQuery() {
    this.variables = Operation.EMPTY_VARIABLES;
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
   * The raw and wrapped data types are the same class, so the parsed Data is returned unchanged.
   */
  @Override
  public GetMaterialListQuery.Data wrapData(GetMaterialListQuery.Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  /**
   * A new mapper tree is built on each call. Data.Mapper creates StockLocation.Mapper, which
   * creates Edge.Mapper, and so on down to UnitMeasurement.Mapper.
   */
  @Override
  public ResponseFieldMapper<GetMaterialListQuery.Data> responseFieldMapper() {
    return new GetMaterialListQuery.Data.Mapper();
  }

  /**
   * The builder has no settings. Calling it gives the same result as the public no-argument
   * constructor.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GetMaterialListQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    // The parser reads the JSON reply from source and maps its data through responseFieldMapper().
    // The given adapters are used to read custom scalars such as the ID fields.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetMaterialListQuery.Data> parse(BufferedSource source) throws IOException {
    // Uses Apollo's default scalar adapters for callers that have not registered their own.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  public static final class Builder {
    /**
     * Package-private, so code outside this package gets a Builder only through builder().
     */
    Builder() {
    }

    public GetMaterialListQuery build() {
      return new GetMaterialListQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Holds one entry, and its flag marks stockLocation as optional. Both the marshaller and the
     * Mapper reach it by index 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("stockLocation", "stockLocation", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * May be null, because the field is optional and the constructor does no null check.
     */
    final StockLocation stockLocation;

    /**
     * These three caches are filled on first use. They never need resetting, because every field
     * they are derived from is final. Two threads racing here just compute the same value twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(StockLocation stockLocation) {
      this.stockLocation = stockLocation;
    }

    public StockLocation stockLocation() {
      return this.stockLocation;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When stockLocation is null, the field is written as an explicit null object rather
          // than being left out.
          writer.writeObject($responseFields[0], stockLocation != null ? stockLocation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "stockLocation=" + stockLocation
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
        // A null stockLocation equals only another null stockLocation. Otherwise the comparison is
        // delegated to StockLocation.equals.
        return ((this.stockLocation == null) ? (that.stockLocation == null) : this.stockLocation.equals(that.stockLocation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // $hashCode is written before the volatile flag, so any thread that sees the flag as true
      // also sees the stored hash. Example: with stockLocation null, h becomes 1 * 1000003 =
      // 1000003, then 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (stockLocation == null) ? 0 : stockLocation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every StockLocation that this mapper reads.
       */
      final StockLocation.Mapper stockLocationFieldMapper = new StockLocation.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested reader delegates to stockLocationFieldMapper. The result is passed to Data
        // unchecked, so a null here gives a Data whose stockLocation is null.
        final StockLocation stockLocation = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<StockLocation>() {
          @Override
          public StockLocation read(ResponseReader reader) {
            return stockLocationFieldMapper.map(reader);
          }
        });
        return new Data(stockLocation);
      }
    }
  }

  public static class StockLocation {
    /**
     * Both entries are marked required, and the constructor enforces this with checkNotNull.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("edges", "edges", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Keeps the edges in the order the reader produced them. List.equals and List.hashCode make
     * that order matter for equals and hashCode.
     */
    final List<Edge> edges;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public StockLocation(String __typename, List<Edge> edges) {
      // Rejects a null type name or edges list, so a reply with a missing required field fails
      // during mapping.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.edges = Utils.checkNotNull(edges, "edges == null");
    }

    public List<Edge> edges() {
      return this.edges;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each list item is cast to Edge and written with that Edge's own marshaller, so the
          // list must hold only Edge objects.
          writer.writeList($responseFields[1], edges, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Edge) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "StockLocation{"
          + "__typename=" + __typename + ", "
          + "edges=" + edges
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof StockLocation) {
        StockLocation that = (StockLocation) o;
        // Both fields are non-null by construction, so they are compared without null guards. The
        // edges are compared element by element, in order.
        return this.__typename.equals(that.__typename)
         && this.edges.equals(that.edges);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds in the fields in declaration order. For type-name hash t and edges hash e, h = ((1 *
      // 1000003) ^ t) * 1000003 ^ e, where int multiplication wraps on overflow.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= edges.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<StockLocation> {
      final Edge.Mapper edgeFieldMapper = new Edge.Mapper();

      @Override
      public StockLocation map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final List<Edge> edges = reader.readList($responseFields[1], new ResponseReader.ListReader<Edge>() {
          @Override
          public Edge read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Edge>() {
              @Override
              public Edge read(ResponseReader reader) {
                return edgeFieldMapper.map(reader);
              }
            });
          }
        });
        return new StockLocation(__typename, edges);
      }
    }
  }

  public static class Edge {
    /**
     * The type name is required, but node is flagged optional. That matches the null-aware
     * handling of node in Edge's other methods.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("node", "node", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Node node;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Edge(String __typename, Node node) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Unlike __typename, node has no null check, so an edge without a node is accepted.
      this.node = node;
    }

    public Node node() {
      return this.node;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A missing node is written as an explicit null object, which mirrors the optional flag
          // in $responseFields.
          writer.writeObject($responseFields[1], node != null ? node.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Edge{"
          + "__typename=" + __typename + ", "
          + "node=" + node
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Edge) {
        Edge that = (Edge) o;
        return this.__typename.equals(that.__typename)
         && ((this.node == null) ? (that.node == null) : this.node.equals(that.node));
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
        // A null node adds 0 to the hash, which keeps it consistent with equals, where two null
        // nodes match.
        h ^= (node == null) ? 0 : node.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Edge> {
      final Node.Mapper nodeFieldMapper = new Node.Mapper();

      @Override
      public Edge map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Node node = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Node>() {
          @Override
          public Node read(ResponseReader reader) {
            return nodeFieldMapper.map(reader);
          }
        });
        return new Edge(__typename, node);
      }
    }
  }

  public static class Node {
    /**
     * The id is read through the custom ID scalar, and the inventorystock object is required. The
     * two prices and quantities are plain doubles, so they need no null check.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("inventorystock", "inventorystock", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("salePrice", "salePrice", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("quantityInStock", "quantityInStock", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final Inventorystock inventorystock;

    final double salePrice;

    final double quantityInStock;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null type name, id or inventorystock. The two double arguments are primitives and
     * cannot be null.
     */
    public Node(String __typename, String id, Inventorystock inventorystock, double salePrice, double quantityInStock) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.inventorystock = Utils.checkNotNull(inventorystock, "inventorystock == null");
      this.salePrice = salePrice;
      this.quantityInStock = quantityInStock;
    }

    public Inventorystock inventorystock() {
      return this.inventorystock;
    }

    public double salePrice() {
      return this.salePrice;
    }

    public double quantityInStock() {
      return this.quantityInStock;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast works because index 1 was built with forCustomType, and writeCustom needs a
          // CustomTypeField.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          // inventorystock is non-null by construction, so its marshaller is called with no null
          // guard.
          writer.writeObject($responseFields[2], inventorystock.marshaller());
          writer.writeDouble($responseFields[3], salePrice);
          writer.writeDouble($responseFields[4], quantityInStock);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Node{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "inventorystock=" + inventorystock + ", "
          + "salePrice=" + salePrice + ", "
          + "quantityInStock=" + quantityInStock
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Node) {
        Node that = (Node) o;
        // Doubles are compared by their bit patterns. NaN equals NaN, while 0.0 and -0.0 are
        // unequal even though 0.0 == -0.0 is true.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.inventorystock.equals(that.inventorystock)
         && Double.doubleToLongBits(this.salePrice) == Double.doubleToLongBits(that.salePrice)
         && Double.doubleToLongBits(this.quantityInStock) == Double.doubleToLongBits(that.quantityInStock);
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
        h ^= inventorystock.hashCode();
        h *= 1000003;
        // Double.hashCode is derived from the same bit pattern that equals compares, so equal
        // nodes always hash alike.
        h ^= Double.valueOf(salePrice).hashCode();
        h *= 1000003;
        h ^= Double.valueOf(quantityInStock).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Node> {
      final Inventorystock.Mapper inventorystockFieldMapper = new Inventorystock.Mapper();

      @Override
      public Node map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ID custom type is read through the scalar adapters and stored as a String.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        // A null result here is rejected by the Node constructor, because inventorystock is a
        // required field.
        final Inventorystock inventorystock = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Inventorystock>() {
          @Override
          public Inventorystock read(ResponseReader reader) {
            return inventorystockFieldMapper.map(reader);
          }
        });
        // The reads follow the $responseFields indices 3 and 4, the same slots the marshaller
        // writes.
        final double salePrice = reader.readDouble($responseFields[3]);
        final double quantityInStock = reader.readDouble($responseFields[4]);
        return new Node(__typename, id, inventorystock, salePrice, quantityInStock);
      }
    }
  }

  public static class Inventorystock {
    /**
     * All three fields are required, and the constructor checks each of them for null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("product", "product", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final Product product;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Inventorystock(String __typename, String id, Product product) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      // Because product is guaranteed non-null, the marshaller, equals and hashCode call into it
      // without guards.
      this.product = Utils.checkNotNull(product, "product == null");
    }

    public Product product() {
      return this.product;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          // Writes the nested product through its own marshaller, so the full tree under this
          // stock line is written out recursively.
          writer.writeObject($responseFields[2], product.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Inventorystock{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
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
      if (o instanceof Inventorystock) {
        Inventorystock that = (Inventorystock) o;
        // All three fields are non-null by construction, so they are compared directly. The
        // product is compared in depth through Product.equals.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.product.equals(that.product);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same multiply-and-xor pattern as the other models: three rounds, one for each of
      // __typename, id and product.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= product.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Inventorystock> {
      final Product.Mapper productFieldMapper = new Product.Mapper();

      @Override
      public Inventorystock map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        // The shared Product.Mapper builds the nested product. A null result is rejected by the
        // constructor below.
        final Product product = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Product>() {
          @Override
          public Product read(ResponseReader reader) {
            return productFieldMapper.map(reader);
          }
        });
        return new Inventorystock(__typename, id, product);
      }
    }
  }

  public static class Product {
    /**
     * Four required fields and one optional list. The list may be null, and the other methods
     * check for that.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sku", "sku", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("productTechnicalSpecifications", "productTechnicalSpecifications", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final String sku;

    final String name;

    final List<ProductTechnicalSpecification> productTechnicalSpecifications;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Product(String __typename, String id, String sku, String name, List<ProductTechnicalSpecification> productTechnicalSpecifications) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.sku = Utils.checkNotNull(sku, "sku == null");
      this.name = Utils.checkNotNull(name, "name == null");
      // productTechnicalSpecifications has no null check, because the field is flagged optional
      // and may be absent.
      this.productTechnicalSpecifications = productTechnicalSpecifications;
    }

    public String id() {
      return this.id;
    }

    public String sku() {
      return this.sku;
    }

    public String name() {
      return this.name;
    }

    public List<ProductTechnicalSpecification> productTechnicalSpecifications() {
      return this.productTechnicalSpecifications;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], sku);
          writer.writeString($responseFields[3], name);
          // Each item is cast to ProductTechnicalSpecification and written through its own
          // marshaller, in list order.
          writer.writeList($responseFields[4], productTechnicalSpecifications, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((ProductTechnicalSpecification) item).marshaller());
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
          + "sku=" + sku + ", "
          + "name=" + name + ", "
          + "productTechnicalSpecifications=" + productTechnicalSpecifications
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
        // The four required fields are compared directly. The optional list is compared
        // null-aware: a null list matches only another null list, and a present list is compared
        // element by element.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.sku.equals(that.sku)
         && this.name.equals(that.name)
         && ((this.productTechnicalSpecifications == null) ? (that.productTechnicalSpecifications == null) : this.productTechnicalSpecifications.equals(that.productTechnicalSpecifications));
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
        h ^= sku.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        // A null specification list adds 0 to the hash. An empty list adds the hash of an empty
        // List instead, so the two cases hash differently.
        h ^= (productTechnicalSpecifications == null) ? 0 : productTechnicalSpecifications.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Product> {
      /**
       * Created once per Product.Mapper and shared by every list item this mapper reads.
       */
      final ProductTechnicalSpecification.Mapper productTechnicalSpecificationFieldMapper = new ProductTechnicalSpecification.Mapper();

      @Override
      public Product map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String sku = reader.readString($responseFields[2]);
        final String name = reader.readString($responseFields[3]);
        // Each list item is read as an object and built by the shared specification mapper. The
        // list's own null state is passed unchanged to the constructor.
        final List<ProductTechnicalSpecification> productTechnicalSpecifications = reader.readList($responseFields[4], new ResponseReader.ListReader<ProductTechnicalSpecification>() {
          @Override
          public ProductTechnicalSpecification read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<ProductTechnicalSpecification>() {
              @Override
              public ProductTechnicalSpecification read(ResponseReader reader) {
                return productTechnicalSpecificationFieldMapper.map(reader);
              }
            });
          }
        });
        return new Product(__typename, id, sku, name, productTechnicalSpecifications);
      }
    }
  }

  public static class ProductTechnicalSpecification {
    /**
     * The type name and id are required. The unitMeasurement object is optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("unitMeasurement", "unitMeasurement", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final UnitMeasurement unitMeasurement;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public ProductTechnicalSpecification(String __typename, String id, UnitMeasurement unitMeasurement) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      // unitMeasurement may be null, and every method below checks for null before using it.
      this.unitMeasurement = unitMeasurement;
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
          // A missing unit is written as an explicit null object, and a present one through its
          // own marshaller.
          writer.writeObject($responseFields[2], unitMeasurement != null ? unitMeasurement.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ProductTechnicalSpecification{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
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
      if (o instanceof ProductTechnicalSpecification) {
        ProductTechnicalSpecification that = (ProductTechnicalSpecification) o;
        // The type name and id are always present. The unit is compared null-aware, so two
        // specifications without units match if their other fields match.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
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
        // A null unit adds 0, which keeps the hash consistent with the null-aware equals above.
        h ^= (unitMeasurement == null) ? 0 : unitMeasurement.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ProductTechnicalSpecification> {
      /**
       * Created once and reused for every specification this mapper reads.
       */
      final UnitMeasurement.Mapper unitMeasurementFieldMapper = new UnitMeasurement.Mapper();

      @Override
      public ProductTechnicalSpecification map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        // A null result passes straight into the constructor, because unitMeasurement is optional.
        final UnitMeasurement unitMeasurement = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<UnitMeasurement>() {
          @Override
          public UnitMeasurement read(ResponseReader reader) {
            return unitMeasurementFieldMapper.map(reader);
          }
        });
        return new ProductTechnicalSpecification(__typename, id, unitMeasurement);
      }
    }
  }

  public static class UnitMeasurement {
    /**
     * The deepest level of the response. All three fields are required scalars, so there is no
     * nested object or child mapper.
     */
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

    /**
     * Rejects a null type name, id or name, so a unit that is present must carry all three fields.
     */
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
          // The fields are written in $responseFields index order: the type name, then the custom
          // ID, then the name.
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
        // All three fields are non-null by construction, so they are compared without null guards.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.name.equals(that.name);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Runs three rounds of multiply-by-1000003 and xor, one for each field in declaration order,
      // and caches the result the same way the other models do.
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
     * Reads the three scalars by their $responseFields indices and builds the unit in one step,
     * with no nested reading.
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
