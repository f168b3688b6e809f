/*
 * Defines the MaterialCheckoutRequests GraphQL query, which filters checkouts by a required
 * workshop code and an optional approval flag, and maps the nested reply into immutable objects.
 * The inputs pass from the constructor or Builder into Variables, which exposes them both as
 * valueMap() and through an InputFieldMarshaller, leaving isApproved out when it is absent. On the
 * reply, Data.Mapper walks checkout, its edges and each node. A node's Mapper in turn reads its
 * product, with technical specifications and unit, and its workshopsaleSet, with sale quantities.
 * Every Mapper reads and every marshaller writes by index into its type's $responseFields, so
 * those arrays and both directions must change together.
 */
package com.welneza.android.core.api;

import com.apollographql.apollo.api.Input;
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
import com.welneza.android.core.api.type.CheckoutStatus;
import com.welneza.android.core.api.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;

/**
 * A workshop's raw-material checkout requests as a connection. The approved quantity of a
 * request is the sum of its workshop sales (workshopsaleSet, itself a connection).
 */
public final class MaterialCheckoutRequestsQuery implements Query<MaterialCheckoutRequestsQuery.Data, MaterialCheckoutRequestsQuery.Data, MaterialCheckoutRequestsQuery.Variables> {
  /**
   * SHA-256 of QUERY_DOCUMENT; returned by operationId().
   */
  public static final String OPERATION_ID = "150e4a4c495cfdffa6ae0f1d4db026ae4a3fda8416b48293d092e2441f9d7032";

  public static final String QUERY_DOCUMENT = "query MaterialCheckoutRequests($workshopCode: String!, $isApproved: Boolean) {\n"
      + "  checkout(workshop_Code: $workshopCode, isApproved: $isApproved) {\n"
      + "    __typename\n"
      + "    edges {\n"
      + "      __typename\n"
      + "      node {\n"
      + "        __typename\n"
      + "        id\n"
      + "        pk\n"
      + "        dateCreated\n"
      + "        product {\n"
      + "          __typename\n"
      + "          id\n"
      + "          name\n"
      + "          productTechnicalSpecifications {\n"
      + "            __typename\n"
      + "            id\n"
      + "            unitMeasurement {\n"
      + "              __typename\n"
      + "              id\n"
      + "              name\n"
      + "            }\n"
      + "          }\n"
      + "        }\n"
      + "        quantityRequested\n"
      + "        workshopsaleSet {\n"
      + "          __typename\n"
      + "          edges {\n"
      + "            __typename\n"
      + "            node {\n"
      + "              __typename\n"
      + "              id\n"
      + "              quantity\n"
      + "            }\n"
      + "          }\n"
      + "        }\n"
      + "        status\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * Returns the name given in QUERY_DOCUMENT's query header.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "MaterialCheckoutRequests";
    }
  };

  private final MaterialCheckoutRequestsQuery.Variables variables;

  /**
   * isApproved must be an Input object, not null. Pass Input.absent() to leave the filter out, or
   * a defined Input to send a value.
   */
  public MaterialCheckoutRequestsQuery(String workshopCode, Input<Boolean> isApproved) {
    Utils.checkNotNull(workshopCode, "workshopCode == null");
    Utils.checkNotNull(isApproved, "isApproved == null");
    variables = new MaterialCheckoutRequestsQuery.Variables(workshopCode, isApproved);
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
   * Data is both the raw and the wrapped result type, so nothing is converted.
   */
  @Override
  public MaterialCheckoutRequestsQuery.Data wrapData(MaterialCheckoutRequestsQuery.Data data) {
    return data;
  }

  @Override
  public MaterialCheckoutRequestsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<MaterialCheckoutRequestsQuery.Data> responseFieldMapper() {
    return new MaterialCheckoutRequestsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<MaterialCheckoutRequestsQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Uses ScalarTypeAdapters.DEFAULT for the ID and DATETIME custom scalars. The mapped id and
   * dateCreated fields are held as Strings either way.
   */
  @Override
  public Response<MaterialCheckoutRequestsQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  public static final class Builder {
    private String workshopCode;

    /**
     * Starts absent, so a Builder on which isApproved() is never called leaves the argument out of
     * the request entirely.
     */
    private Input<Boolean> isApproved = Input.<Boolean>absent();

    Builder() {
    }

    public Builder workshopCode(String workshopCode) {
      this.workshopCode = workshopCode;
      return this;
    }

    /**
     * Input.fromNullable marks the input as defined even for null. So isApproved(null) sends an
     * explicit null, whereas never calling this method omits the argument.
     */
    public Builder isApproved(Boolean isApproved) {
      this.isApproved = Input.fromNullable(isApproved);
      return this;
    }

    public MaterialCheckoutRequestsQuery build() {
      // workshopCode is the only required input; build() rejects a Builder on which it was never
      // set.
      Utils.checkNotNull(workshopCode, "workshopCode == null");
      return new MaterialCheckoutRequestsQuery(workshopCode, isApproved);
    }
  }

  /**
   * Holds the two inputs and presents them to the runtime in two forms, the valueMap and the
   * marshaller, which apply the same rule for isApproved.
   */
  public static final class Variables extends Operation.Variables {
    private final String workshopCode;

    private final Input<Boolean> isApproved;

    /**
     * A LinkedHashMap keeps insertion order, so workshopCode always comes before isApproved. Being
     * transient, it is skipped by Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String workshopCode, Input<Boolean> isApproved) {
      this.workshopCode = workshopCode;
      this.isApproved = isApproved;
      this.valueMap.put("workshopCode", workshopCode);
      // Example: workshopCode W1 with isApproved absent gives {workshopCode=W1}. With isApproved
      // true it gives {workshopCode=W1, isApproved=true}. With a defined null it gives
      // {workshopCode=W1, isApproved=null}.
      if (isApproved.defined) {
        this.valueMap.put("isApproved", isApproved.value);
      }
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("workshopCode", workshopCode);
          // Uses the same defined check as the constructor, so the fields written here match the
          // keys in valueMap().
          if (isApproved.defined) {
            writer.writeBoolean("isApproved", isApproved.value);
          }
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map ties workshop_Code and isApproved to operation variables by variableName.
     * Those names must equal the keys put into Variables.valueMap() for the arguments to resolve.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("checkout", "checkout", new UnmodifiableMapBuilder<String, Object>(2)
        .put("workshop_Code", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "workshopCode")
        .build())
        .put("isApproved", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "isApproved")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * May be null: the checkout field is marked optional, so a reply can carry no connection at
     * all.
     */
    final Checkout checkout;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(Checkout checkout) {
      this.checkout = checkout;
    }

    public Checkout checkout() {
      return this.checkout;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null checkout is written as a null object instead of having marshaller() called on
          // it.
          writer.writeObject($responseFields[0], checkout != null ? checkout.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "checkout=" + checkout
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
        return ((this.checkout == null) ? (that.checkout == null) : this.checkout.equals(that.checkout));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Memoized after the first call. With no checkout the result is 1 * 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (checkout == null) ? 0 : checkout.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One Checkout.Mapper is held per Data.Mapper and reused for the single checkout object.
       */
      final Checkout.Mapper checkoutFieldMapper = new Checkout.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final Checkout checkout = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Checkout>() {
          @Override
          public Checkout read(ResponseReader reader) {
            return checkoutFieldMapper.map(reader);
          }
        });
        return new Data(checkout);
      }
    }
  }

  public static class Checkout {
    /**
     * edges is not optional, so a Checkout always carries a list, although that list may be empty.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("edges", "edges", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<Edge> edges;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Checkout(String __typename, List<Edge> edges) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // edges has to be non-null to match its non-optional entry; an empty list passes.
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
          // Each edge writes itself through its own marshaller, in list order.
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
        $toString = "Checkout{"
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
      if (o instanceof Checkout) {
        Checkout that = (Checkout) o;
        // Equality needs both the type name and the whole edge list to match, element by element
        // and in order, as List.equals defines it.
        return this.__typename.equals(that.__typename)
         && this.edges.equals(that.edges);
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
        // Uses List.hashCode, which depends on every edge's memoized hash and on their order.
        h ^= edges.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Checkout> {
      final Edge.Mapper edgeFieldMapper = new Edge.Mapper();

      @Override
      public Checkout map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // One Edge per list item, each mapped by the shared edgeFieldMapper in reply order.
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
        return new Checkout(__typename, edges);
      }
    }
  }

  public static class Edge {
    /**
     * node is optional, so an edge can exist without a node.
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
      // node is left nullable; callers of node() must handle null.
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
          // A missing node is written as a null object rather than dereferenced.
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
        // A null node matches only another null node; otherwise Node.equals decides.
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
        // A null node contributes 0, so an edge hash then depends on __typename alone: (1 *
        // 1000003 ^ typeHash) * 1000003.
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
     * Eight fields, in the order the Mapper reads them and the marshaller writes them. pk,
     * dateCreated and workshopsaleSet are optional; the rest are required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("pk", "pk", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("dateCreated", "dateCreated", null, true, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("product", "product", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("quantityRequested", "quantityRequested", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("workshopsaleSet", "workshopsaleSet", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    /**
     * Boxed, so an absent pk stays null instead of becoming 0.
     */
    final Integer pk;

    /**
     * A DATETIME custom scalar held as a String; this class does no date parsing.
     */
    final String dateCreated;

    final Product product;

    /**
     * Primitive because the field is declared required; the Mapper unboxes what readDouble
     * returns.
     */
    final double quantityRequested;

    final WorkshopsaleSet workshopsaleSet;

    /**
     * Converted from its raw string when read, and written back with rawValue().
     */
    final CheckoutStatus status;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Node(String __typename, String id, Integer pk, String dateCreated, Product product, double quantityRequested, WorkshopsaleSet workshopsaleSet, CheckoutStatus status) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.pk = pk;
      this.dateCreated = dateCreated;
      // product and status are checked as required; pk, dateCreated and workshopsaleSet may be
      // null.
      this.product = Utils.checkNotNull(product, "product == null");
      this.quantityRequested = quantityRequested;
      this.workshopsaleSet = workshopsaleSet;
      this.status = Utils.checkNotNull(status, "status == null");
    }

    public Integer pk() {
      return this.pk;
    }

    public String dateCreated() {
      return this.dateCreated;
    }

    public Product product() {
      return this.product;
    }

    public double quantityRequested() {
      return this.quantityRequested;
    }

    public WorkshopsaleSet workshopsaleSet() {
      return this.workshopsaleSet;
    }

    public CheckoutStatus status() {
      return this.status;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeInt($responseFields[2], pk);
          // dateCreated is written through the custom-type path, the same path it was read
          // through, so its string passes through the DATETIME adapter in both directions.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], dateCreated);
          writer.writeObject($responseFields[4], product.marshaller());
          writer.writeDouble($responseFields[5], quantityRequested);
          // workshopsaleSet is optional, so a null set is written as a null object.
          writer.writeObject($responseFields[6], workshopsaleSet != null ? workshopsaleSet.marshaller() : null);
          // The enum is written as its raw string, the form in which the Mapper reads it.
          writer.writeString($responseFields[7], status.rawValue());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Node{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "pk=" + pk + ", "
          + "dateCreated=" + dateCreated + ", "
          + "product=" + product + ", "
          + "quantityRequested=" + quantityRequested + ", "
          + "workshopsaleSet=" + workshopsaleSet + ", "
          + "status=" + status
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
        // quantityRequested is compared by bit pattern through doubleToLongBits, which keeps
        // equals consistent with Double.hashCode: NaN equals NaN, while 0.0 and -0.0 differ.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.pk == null) ? (that.pk == null) : this.pk.equals(that.pk))
         && ((this.dateCreated == null) ? (that.dateCreated == null) : this.dateCreated.equals(that.dateCreated))
         && this.product.equals(that.product)
         && Double.doubleToLongBits(this.quantityRequested) == Double.doubleToLongBits(that.quantityRequested)
         && ((this.workshopsaleSet == null) ? (that.workshopsaleSet == null) : this.workshopsaleSet.equals(that.workshopsaleSet))
         && this.status.equals(that.status);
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
        h ^= (pk == null) ? 0 : pk.hashCode();
        h *= 1000003;
        h ^= (dateCreated == null) ? 0 : dateCreated.hashCode();
        h *= 1000003;
        h ^= product.hashCode();
        h *= 1000003;
        // Double.valueOf(x).hashCode() folds the high and low 32 bits of the same bit pattern that
        // equals compares.
        h ^= Double.valueOf(quantityRequested).hashCode();
        h *= 1000003;
        h ^= (workshopsaleSet == null) ? 0 : workshopsaleSet.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Node> {
      /**
       * Both nested mappers are created once per Node.Mapper and reused for every node it maps.
       */
      final Product.Mapper productFieldMapper = new Product.Mapper();

      final WorkshopsaleSet.Mapper workshopsaleSetFieldMapper = new WorkshopsaleSet.Mapper();

      @Override
      public Node map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final Integer pk = reader.readInt($responseFields[2]);
        final String dateCreated = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        final Product product = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<Product>() {
          @Override
          public Product read(ResponseReader reader) {
            return productFieldMapper.map(reader);
          }
        });
        // readDouble yields a Double, which is unboxed into the primitive here.
        final double quantityRequested = reader.readDouble($responseFields[5]);
        final WorkshopsaleSet workshopsaleSet = reader.readObject($responseFields[6], new ResponseReader.ObjectReader<WorkshopsaleSet>() {
          @Override
          public WorkshopsaleSet read(ResponseReader reader) {
            return workshopsaleSetFieldMapper.map(reader);
          }
        });
        // A null status string is passed on as null, and the constructor's status check then
        // rejects it. Any other string is handed to CheckoutStatus.safeValueOf.
        final String statusStr = reader.readString($responseFields[7]);
        return new Node(__typename, id, pk, dateCreated, product, quantityRequested, workshopsaleSet, statusStr != null ? CheckoutStatus.safeValueOf(statusStr) : null);
      }
    }
  }

  public static class Product {
    /**
     * Only productTechnicalSpecifications is optional; __typename, id and name are declared
     * required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("productTechnicalSpecifications", "productTechnicalSpecifications", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final String name;

    /**
     * May be null, since the list field is optional. When present it holds one entry per
     * specification, in reply order.
     */
    final List<ProductTechnicalSpecification> productTechnicalSpecifications;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Product(String __typename, String id, String name, List<ProductTechnicalSpecification> productTechnicalSpecifications) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.productTechnicalSpecifications = productTechnicalSpecifications;
    }

    public String id() {
      return this.id;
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
          writer.writeString($responseFields[2], name);
          // Each specification writes itself through its own marshaller, in list order.
          writer.writeList($responseFields[3], productTechnicalSpecifications, new ResponseWriter.ListWriter() {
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
        // A null specifications list equals only another null list; an empty list is not equal to
        // null.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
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
        h ^= name.hashCode();
        h *= 1000003;
        // A null list adds 0, while an empty list adds List.hashCode of empty, which is 1, so the
        // two hash differently.
        h ^= (productTechnicalSpecifications == null) ? 0 : productTechnicalSpecifications.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Product> {
      /**
       * Shared across all list items, so one mapper instance maps every specification of this
       * product.
       */
      final ProductTechnicalSpecification.Mapper productTechnicalSpecificationFieldMapper = new ProductTechnicalSpecification.Mapper();

      @Override
      public Product map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        // The inner reader runs once per list element; each element is read as an object and
        // mapped by the shared mapper.
        final List<ProductTechnicalSpecification> productTechnicalSpecifications = reader.readList($responseFields[3], new ResponseReader.ListReader<ProductTechnicalSpecification>() {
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
        return new Product(__typename, id, name, productTechnicalSpecifications);
      }
    }
  }

  public static class ProductTechnicalSpecification {
    /**
     * unitMeasurement is optional, so a specification may come without a unit.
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
      // unitMeasurement is not checked and can be null.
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
          // A missing unit is written as a null object.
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
        // Two specifications match only when type name and id match and their units are both null
        // or equal.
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
        h ^= (unitMeasurement == null) ? 0 : unitMeasurement.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ProductTechnicalSpecification> {
      final UnitMeasurement.Mapper unitMeasurementFieldMapper = new UnitMeasurement.Mapper();

      @Override
      public ProductTechnicalSpecification map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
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
     * All three fields are required; name is the only one with an accessor.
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
     * Every field is required here, so any of the three being null stops construction.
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
        // Compares all three fields; none of them can be null, so no null branches are needed.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.name.equals(that.name);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds three fields: h = ((((1 * 1000003) ^ t) * 1000003 ^ i) * 1000003) ^ n, with int
      // overflow wrapping.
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

  /**
   * Nested connection of the workshop sales for one checkout request. It has Checkout's shape, but
   * holds Edge1 items because its nodes select a different set of fields.
   */
  public static class WorkshopsaleSet {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("edges", "edges", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<Edge1> edges;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public WorkshopsaleSet(String __typename, List<Edge1> edges) {
      // The sale edges list is required to be non-null, but it may be empty when a request has no
      // sales.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.edges = Utils.checkNotNull(edges, "edges == null");
    }

    public List<Edge1> edges() {
      return this.edges;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each sale edge writes itself through its own marshaller, in list order.
          writer.writeList($responseFields[1], edges, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Edge1) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "WorkshopsaleSet{"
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
      if (o instanceof WorkshopsaleSet) {
        WorkshopsaleSet that = (WorkshopsaleSet) o;
        return this.__typename.equals(that.__typename)
         && this.edges.equals(that.edges);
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
        h ^= edges.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<WorkshopsaleSet> {
      /**
       * Reused for every sale edge in this set.
       */
      final Edge1.Mapper edge1FieldMapper = new Edge1.Mapper();

      @Override
      public WorkshopsaleSet map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // One Edge1 per list item, read as an object and mapped in reply order.
        final List<Edge1> edges = reader.readList($responseFields[1], new ResponseReader.ListReader<Edge1>() {
          @Override
          public Edge1 read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Edge1>() {
              @Override
              public Edge1 read(ResponseReader reader) {
                return edge1FieldMapper.map(reader);
              }
            });
          }
        });
        return new WorkshopsaleSet(__typename, edges);
      }
    }
  }

  /**
   * Separate from Edge and Node because the nodes under workshopsaleSet select only id and
   * quantity.
   */
  public static class Edge1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("node", "node", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Nullable, since node is optional in this connection too.
     */
    final Node1 node;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Edge1(String __typename, Node1 node) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.node = node;
    }

    public Node1 node() {
      return this.node;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null sale node is written as a null object.
          writer.writeObject($responseFields[1], node != null ? node.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Edge1{"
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
      if (o instanceof Edge1) {
        Edge1 that = (Edge1) o;
        // A null node equals only another null node; otherwise Node1.equals decides.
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
        h ^= (node == null) ? 0 : node.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Edge1> {
      final Node1.Mapper node1FieldMapper = new Node1.Mapper();

      @Override
      public Edge1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Node1 node = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Node1>() {
          @Override
          public Node1 read(ResponseReader reader) {
            return node1FieldMapper.map(reader);
          }
        });
        return new Edge1(__typename, node);
      }
    }
  }

  /**
   * One sale: its type name, ID and quantity, all three declared required.
   */
  public static class Node1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("quantity", "quantity", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    /**
     * One sale's quantity. For sales of 2.0 and 3.5, the sum described in the class comment is
     * 5.5.
     */
    final double quantity;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Node1(String __typename, String id, double quantity) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.quantity = quantity;
    }

    public double quantity() {
      return this.quantity;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeDouble($responseFields[2], quantity);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Node1{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "quantity=" + quantity
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Node1) {
        Node1 that = (Node1) o;
        // quantity is compared by bit pattern, consistent with the Double hash used in hashCode.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && Double.doubleToLongBits(this.quantity) == Double.doubleToLongBits(that.quantity);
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
        // Hashes quantity through its boxed Double, matching the bit comparison in equals.
        h ^= Double.valueOf(quantity).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Node1> {
      @Override
      public Node1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        // readDouble's result is unboxed into the required primitive quantity.
        final double quantity = reader.readDouble($responseFields[2]);
        return new Node1(__typename, id, quantity);
      }
    }
  }
}
