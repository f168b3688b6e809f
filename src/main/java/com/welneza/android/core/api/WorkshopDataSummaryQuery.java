/*
 * Sends a GraphQL query for orders approved after an optional date-time and turns the JSON reply
 * into nested value objects with final fields: each order with its approver, its product lines,
 * each line's product and each line's deliveries. The outer class supplies the query text, name
 * and id, and holds a Variables instance built by the constructor or the Builder. Its parse
 * methods pass the byte source to Apollo's parser, which drives Data.Mapper; each Mapper reads its
 * own $responseFields and calls the mapper of the level below it. Each value class also has a
 * marshaller that writes the same fields back in the same index order, plus equals, hashCode and
 * toString, whose results are computed once and cached in volatile fields.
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
import com.welneza.android.core.api.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;

/**
 * The workshop's orders approved after a date, with their products and deliveries, for the
 * summary digest. PurchaseorderproductSet is used as a map key, so its equals and hashCode
 * cover every selected field.
 */
public final class WorkshopDataSummaryQuery implements Query<WorkshopDataSummaryQuery.Data, WorkshopDataSummaryQuery.Data, WorkshopDataSummaryQuery.Variables> {
  /**
   * SHA-256 of QUERY_DOCUMENT; returned by operationId().
   */
  public static final String OPERATION_ID = "eb4e0b87c031912901133c943b60fda10e2f537eb0311bc6f862a6a6903301a9";

  /**
   * The selection set here must stay in step with the $responseFields arrays of Data, Order,
   * ApprovedBy, PurchaseorderproductSet, Product and PurchaseorderdeliverySet. Adding, dropping or
   * reordering a field in this text without the matching array, constructor and marshaller change
   * leaves the mappers reading names the server never sends. Every level selects __typename, which
   * each nested class stores and requires to be non-null.
   */
  public static final String QUERY_DOCUMENT = "query WorkshopDataSummary($dateApprovedGT: DateTime) {\n"
      + "  orders(approvedDate_Gt: $dateApprovedGT) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    name\n"
      + "    orderType\n"
      + "    orderStatus\n"
      + "    approvedDate\n"
      + "    approvedBy {\n"
      + "      __typename\n"
      + "      firstName\n"
      + "    }\n"
      + "    purchaseorderproductSet {\n"
      + "      __typename\n"
      + "      id\n"
      + "      orderQuantity\n"
      + "      product {\n"
      + "        __typename\n"
      + "        id\n"
      + "        name\n"
      + "      }\n"
      + "      purchaseorderdeliverySet {\n"
      + "        __typename\n"
      + "        id\n"
      + "        totalApproved\n"
      + "        totalDelivered\n"
      + "        totalRejected\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * The returned name matches the operation name written after "query" in QUERY_DOCUMENT, so the
   * two must be renamed together.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "WorkshopDataSummary";
    }
  };

  /**
   * Fixed at construction; the query has no setter, so a different cut-off date needs a new
   * instance.
   */
  private final WorkshopDataSummaryQuery.Variables variables;

  /**
   * The Input wrapper itself must be non-null; to leave the variable out, pass Input.absent()
   * rather than null, which fails the check at once.
   */
  public WorkshopDataSummaryQuery(Input<String> dateApprovedGT) {
    Utils.checkNotNull(dateApprovedGT, "dateApprovedGT == null");
    variables = new WorkshopDataSummaryQuery.Variables(dateApprovedGT);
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
   * Data is both the raw and the wrapped type parameter, so the parsed object is handed back
   * unchanged.
   */
  @Override
  public WorkshopDataSummaryQuery.Data wrapData(WorkshopDataSummaryQuery.Data data) {
    return data;
  }

  @Override
  public WorkshopDataSummaryQuery.Variables variables() {
    return variables;
  }

  /**
   * A fresh Data.Mapper, and with it a fresh chain of nested mappers, is built on each call.
   */
  @Override
  public ResponseFieldMapper<WorkshopDataSummaryQuery.Data> responseFieldMapper() {
    return new WorkshopDataSummaryQuery.Data.Mapper();
  }

  /**
   * Starts with the date variable absent, so build() with no setter call produces a query whose
   * variables map is empty and whose marshaller writes nothing.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Apollo's parser reads the JSON from source, uses the mapper from responseFieldMapper() to
   * build Data, and uses the given adapters to convert the DATETIME and ID custom scalars read by
   * Order and Product.
   */
  @Override
  public Response<WorkshopDataSummaryQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Convenience overload that uses ScalarTypeAdapters.DEFAULT; a caller needing its own DATETIME
   * or ID conversion must use the two-argument form.
   */
  @Override
  public Response<WorkshopDataSummaryQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Each setter call replaces the previous value, so only the last dateApprovedGT call before
   * build() counts.
   */
  public static final class Builder {
    /**
     * Absent, not null: an absent Input is left out of the variables, while a defined one is
     * always sent.
     */
    private Input<String> dateApprovedGT = Input.<String>absent();

    Builder() {
    }

    /**
     * Input.fromNullable marks the value as defined even when it is null, so dateApprovedGT(null)
     * sends an explicit null for the variable, whereas never calling this method omits it
     * entirely.
     */
    public Builder dateApprovedGT(String dateApprovedGT) {
      this.dateApprovedGT = Input.fromNullable(dateApprovedGT);
      return this;
    }

    public WorkshopDataSummaryQuery build() {
      return new WorkshopDataSummaryQuery(dateApprovedGT);
    }
  }

  /**
   * Holds the one optional variable and exposes it in two forms, a map and a writer, both built
   * from the same Input so they agree on whether the variable is present.
   */
  public static final class Variables extends Operation.Variables {
    private final Input<String> dateApprovedGT;

    /**
     * Filled only in the constructor and exposed read-only, so its contents match dateApprovedGT
     * for the object's whole life; transient keeps it out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> dateApprovedGT) {
      this.dateApprovedGT = dateApprovedGT;
      // Only a defined Input adds the key; for example Input.absent() gives an empty map, while a
      // defined null gives a map holding "dateApprovedGT" mapped to null.
      if (dateApprovedGT.defined) {
        this.valueMap.put("dateApprovedGT", dateApprovedGT.value);
      }
    }

    /**
     * Returns a read-only view over the internal map, so callers cannot add or remove variables.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Mirrors the constructor's check, so the map and the written variables agree; the value
          // is written as the DATETIME custom type rather than as a plain string, letting the
          // scalar adapters convert it.
          if (dateApprovedGT.defined) {
            writer.writeCustom("dateApprovedGT", CustomType.DATETIME, dateApprovedGT.value);
          }
        }
      };
    }
  }

  /**
   * Root of the reply: one list of orders that may be null because the orders field is declared
   * optional.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map ties approvedDate_Gt to the variable named dateApprovedGT instead of to a
     * literal, so its value is resolved from this operation's Variables; the name must match the
     * key used in Variables.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("orders", "orders", new UnmodifiableMapBuilder<String, Object>(1)
        .put("approvedDate_Gt", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "dateApprovedGT")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * May be null when the server returns null for orders; callers must check before iterating.
     */
    final List<Order> orders;

    /**
     * The three cached fields are transient, so they start empty again after Java deserialization
     * and are recomputed on first use.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<Order> orders) {
      this.orders = orders;
    }

    public List<Order> orders() {
      return this.orders;
    }

    /**
     * Writes the reply back in the response format, one nested object per order through each
     * Order's own marshaller.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeList($responseFields[0], orders, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Order) item).marshaller());
              }
            }
          });
        }
      };
    }

    /**
     * Built once and cached; the cache assumes the orders list is not changed after the first
     * call, since a later change would not show in the cached text.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "orders=" + orders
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
        // Two Data objects are equal when both lists are null or when List.equals finds the same
        // orders in the same order.
        return ((this.orders == null) ? (that.orders == null) : this.orders.equals(that.orders));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is stored before the flag is set, and both are volatile, so a thread that sees
      // the flag true also sees the stored hash; two threads racing here compute the same value.
      // For an empty list, whose List hash is 1, h becomes 1 * 1000003 = 1000003, then 1000003 ^ 1
      // = 1000002.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (orders == null) ? 0 : orders.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every order in the list.
       */
      final Order.Mapper orderFieldMapper = new Order.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Each list item is read as an object and passed to the shared Order mapper; the reader
        // hands a nested reader scoped to that item.
        final List<Order> orders = reader.readList($responseFields[0], new ResponseReader.ListReader<Order>() {
          @Override
          public Order read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Order>() {
              @Override
              public Order read(ResponseReader reader) {
                return orderFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(orders);
      }
    }
  }

  /**
   * One order with its required identity fields, an optional approval date and approver, and an
   * optional list of product lines.
   */
  public static class Order {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("orderType", "orderType", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("orderStatus", "orderStatus", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("approvedDate", "approvedDate", null, true, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("approvedBy", "approvedBy", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("purchaseorderproductSet", "purchaseorderproductSet", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Checked non-null in the constructor, like name, orderType and orderStatus, so equals and
     * hashCode dereference these four without null checks.
     */
    final String __typename;

    final int id;

    final String name;

    final String orderType;

    final String orderStatus;

    /**
     * Kept as the string produced for the DATETIME custom type and may be null, as its response
     * field is optional.
     */
    final String approvedDate;

    /**
     * Null when the reply carries no approver; the marshaller checks for this before asking for a
     * nested marshaller.
     */
    final ApprovedBy approvedBy;

    final List<PurchaseorderproductSet> purchaseorderproductSet;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Throws at once if __typename, name, orderType or orderStatus is null, so a reply missing any
     * of them fails while mapping instead of later in equals or hashCode.
     */
    public Order(String __typename, int id, String name, String orderType, String orderStatus, String approvedDate, ApprovedBy approvedBy, List<PurchaseorderproductSet> purchaseorderproductSet) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.name = Utils.checkNotNull(name, "name == null");
      this.orderType = Utils.checkNotNull(orderType, "orderType == null");
      this.orderStatus = Utils.checkNotNull(orderStatus, "orderStatus == null");
      this.approvedDate = approvedDate;
      this.approvedBy = approvedBy;
      this.purchaseorderproductSet = purchaseorderproductSet;
    }

    public int id() {
      return this.id;
    }

    public String name() {
      return this.name;
    }

    public String orderType() {
      return this.orderType;
    }

    public String orderStatus() {
      return this.orderStatus;
    }

    public String approvedDate() {
      return this.approvedDate;
    }

    public ApprovedBy approvedBy() {
      return this.approvedBy;
    }

    public List<PurchaseorderproductSet> purchaseorderproductSet() {
      return this.purchaseorderproductSet;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], id);
          writer.writeString($responseFields[2], name);
          writer.writeString($responseFields[3], orderType);
          writer.writeString($responseFields[4], orderStatus);
          // The cast is needed because writeCustom takes the CustomTypeField subtype that
          // forCustomType created at index 5.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[5], approvedDate);
          // approvedBy is optional, so null is written when there is no approver instead of
          // calling marshaller() on null.
          writer.writeObject($responseFields[6], approvedBy != null ? approvedBy.marshaller() : null);
          // Each element is written through its own PurchaseorderproductSet marshaller, so
          // deliveries nested inside each line are written as well.
          writer.writeList($responseFields[7], purchaseorderproductSet, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((PurchaseorderproductSet) item).marshaller());
              }
            }
          });
        }
      };
    }

    /**
     * Cached like Data's text; nested objects and lists print through their own toString methods.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Order{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "orderType=" + orderType + ", "
          + "orderStatus=" + orderStatus + ", "
          + "approvedDate=" + approvedDate + ", "
          + "approvedBy=" + approvedBy + ", "
          + "purchaseorderproductSet=" + purchaseorderproductSet
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Order) {
        Order that = (Order) o;
        // Non-null fields are compared directly and the three optional fields use a null-safe
        // check, so two orders with null approver and null product lines still compare equal.
        return this.__typename.equals(that.__typename)
         && this.id == that.id
         && this.name.equals(that.name)
         && this.orderType.equals(that.orderType)
         && this.orderStatus.equals(that.orderStatus)
         && ((this.approvedDate == null) ? (that.approvedDate == null) : this.approvedDate.equals(that.approvedDate))
         && ((this.approvedBy == null) ? (that.approvedBy == null) : this.approvedBy.equals(that.approvedBy))
         && ((this.purchaseorderproductSet == null) ? (that.purchaseorderproductSet == null) : this.purchaseorderproductSet.equals(that.purchaseorderproductSet));
      }
      return false;
    }

    /**
     * Same multiply-then-xor scheme as Data, one step per field in declaration order, with each
     * nullable field adding 0 when null; the int id is mixed in as its raw value.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id;
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= orderType.hashCode();
        h *= 1000003;
        h ^= orderStatus.hashCode();
        h *= 1000003;
        h ^= (approvedDate == null) ? 0 : approvedDate.hashCode();
        h *= 1000003;
        h ^= (approvedBy == null) ? 0 : approvedBy.hashCode();
        h *= 1000003;
        h ^= (purchaseorderproductSet == null) ? 0 : purchaseorderproductSet.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one mapper for approvers and one for product lines, reused for every order this mapper
     * reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Order> {
      final ApprovedBy.Mapper approvedByFieldMapper = new ApprovedBy.Mapper();

      final PurchaseorderproductSet.Mapper purchaseorderproductSetFieldMapper = new PurchaseorderproductSet.Mapper();

      @Override
      public Order map(ResponseReader reader) {
        // Each read uses the field at the matching index of $responseFields, and the values are
        // passed to the constructor in that same order.
        final String __typename = reader.readString($responseFields[0]);
        final int id = reader.readInt($responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final String orderType = reader.readString($responseFields[3]);
        final String orderStatus = reader.readString($responseFields[4]);
        // Returns whatever the scalar adapters produce for DATETIME, taken here as a String.
        final String approvedDate = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[5]);
        // The inner reader is scoped to the approvedBy object, so ApprovedBy.Mapper reads
        // __typename and firstName from it rather than from the order.
        final ApprovedBy approvedBy = reader.readObject($responseFields[6], new ResponseReader.ObjectReader<ApprovedBy>() {
          @Override
          public ApprovedBy read(ResponseReader reader) {
            return approvedByFieldMapper.map(reader);
          }
        });
        // Each list element is read as a nested object and mapped by the shared
        // PurchaseorderproductSet mapper.
        final List<PurchaseorderproductSet> purchaseorderproductSet = reader.readList($responseFields[7], new ResponseReader.ListReader<PurchaseorderproductSet>() {
          @Override
          public PurchaseorderproductSet read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<PurchaseorderproductSet>() {
              @Override
              public PurchaseorderproductSet read(ResponseReader reader) {
                return purchaseorderproductSetFieldMapper.map(reader);
              }
            });
          }
        });
        return new Order(__typename, id, name, orderType, orderStatus, approvedDate, approvedBy, purchaseorderproductSet);
      }
    }
  }

  /**
   * The approving user, reduced to the fields the query selects; firstName may be null while
   * __typename may not.
   */
  public static class ApprovedBy {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("firstName", "firstName", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String firstName;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; a null firstName is kept as null and handled in equals, hashCode
     * and toString.
     */
    public ApprovedBy(String __typename, String firstName) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.firstName = firstName;
    }

    public String firstName() {
      return this.firstName;
    }

    /**
     * Writes __typename then firstName, the same order as $responseFields and the Mapper's reads.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], firstName);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ApprovedBy{"
          + "__typename=" + __typename + ", "
          + "firstName=" + firstName
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ApprovedBy) {
        ApprovedBy that = (ApprovedBy) o;
        // firstName is compared null-safely because it is the only optional field here.
        return this.__typename.equals(that.__typename)
         && ((this.firstName == null) ? (that.firstName == null) : this.firstName.equals(that.firstName));
      }
      return false;
    }

    /**
     * With a null firstName the second step adds 0, so h is (1000003 ^ __typename.hashCode()) *
     * 1000003.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (firstName == null) ? 0 : firstName.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ApprovedBy> {
      @Override
      public ApprovedBy map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String firstName = reader.readString($responseFields[1]);
        return new ApprovedBy(__typename, firstName);
      }
    }
  }

  /**
   * One product line of an order: quantity, required product and an optional list of deliveries.
   */
  public static class PurchaseorderproductSet {
    /**
     * product is declared non-optional here, unlike approvedBy on Order, which is why the
     * constructor checks it and the marshaller calls it directly.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("orderQuantity", "orderQuantity", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("product", "product", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("purchaseorderdeliverySet", "purchaseorderdeliverySet", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int id;

    final int orderQuantity;

    final Product product;

    final List<PurchaseorderdeliverySet> purchaseorderdeliverySet;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Throws if __typename or product is null; the int fields cannot be null, and the delivery
     * list may be.
     */
    public PurchaseorderproductSet(String __typename, int id, int orderQuantity, Product product, List<PurchaseorderdeliverySet> purchaseorderdeliverySet) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.orderQuantity = orderQuantity;
      this.product = Utils.checkNotNull(product, "product == null");
      this.purchaseorderdeliverySet = purchaseorderdeliverySet;
    }

    public int orderQuantity() {
      return this.orderQuantity;
    }

    public Product product() {
      return this.product;
    }

    public List<PurchaseorderdeliverySet> purchaseorderdeliverySet() {
      return this.purchaseorderdeliverySet;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], id);
          writer.writeInt($responseFields[2], orderQuantity);
          // product is never null after construction, so its marshaller is called without the null
          // guard Order uses for approvedBy.
          writer.writeObject($responseFields[3], product.marshaller());
          writer.writeList($responseFields[4], purchaseorderdeliverySet, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((PurchaseorderdeliverySet) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "PurchaseorderproductSet{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "orderQuantity=" + orderQuantity + ", "
          + "product=" + product + ", "
          + "purchaseorderdeliverySet=" + purchaseorderdeliverySet
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PurchaseorderproductSet) {
        PurchaseorderproductSet that = (PurchaseorderproductSet) o;
        // Compares every field, including the nested product and the whole delivery list, so two
        // lines with the same id but different deliveries are not equal.
        return this.__typename.equals(that.__typename)
         && this.id == that.id
         && this.orderQuantity == that.orderQuantity
         && this.product.equals(that.product)
         && ((this.purchaseorderdeliverySet == null) ? (that.purchaseorderdeliverySet == null) : this.purchaseorderdeliverySet.equals(that.purchaseorderdeliverySet));
      }
      return false;
    }

    /**
     * Mixes in all five fields in declaration order; a null delivery list adds 0, and product's
     * own cached hash is used.
     */
    @Override
    public int hashCode() {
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
        h *= 1000003;
        h ^= (purchaseorderdeliverySet == null) ? 0 : purchaseorderdeliverySet.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds the Product and delivery mappers, created once per instance and reused for every line
     * read.
     */
    public static final class Mapper implements ResponseFieldMapper<PurchaseorderproductSet> {
      final Product.Mapper productFieldMapper = new Product.Mapper();

      final PurchaseorderdeliverySet.Mapper purchaseorderdeliverySetFieldMapper = new PurchaseorderdeliverySet.Mapper();

      @Override
      public PurchaseorderproductSet map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int id = reader.readInt($responseFields[1]);
        final int orderQuantity = reader.readInt($responseFields[2]);
        // Reads the required product object through a nested reader scoped to it.
        final Product product = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<Product>() {
          @Override
          public Product read(ResponseReader reader) {
            return productFieldMapper.map(reader);
          }
        });
        final List<PurchaseorderdeliverySet> purchaseorderdeliverySet = reader.readList($responseFields[4], new ResponseReader.ListReader<PurchaseorderdeliverySet>() {
          @Override
          public PurchaseorderdeliverySet read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<PurchaseorderdeliverySet>() {
              @Override
              public PurchaseorderdeliverySet read(ResponseReader reader) {
                return purchaseorderdeliverySetFieldMapper.map(reader);
              }
            });
          }
        });
        return new PurchaseorderproductSet(__typename, id, orderQuantity, product, purchaseorderdeliverySet);
      }
    }
  }

  /**
   * The product named on a line, with all three fields required.
   */
  public static class Product {
    /**
     * The id is read as the ID custom type, not as an Int as on the other classes, so it goes
     * through the scalar adapters and is held as a String.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * A String, unlike the int ids of the other classes, so it is compared with equals and hashed
     * with String.hashCode.
     */
    final String id;

    final String name;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All three arguments must be non-null, so equals and hashCode never need null checks here.
     */
    public Product(String __typename, String id, String name) {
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
        $toString = "Product{"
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
      if (o instanceof Product) {
        Product that = (Product) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.name.equals(that.name);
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
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Product> {
      @Override
      public Product map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The cast to CustomTypeField matches how index 1 was built with forCustomType.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        return new Product(__typename, id, name);
      }
    }
  }

  /**
   * One delivery on a product line, with three required totals held as doubles.
   */
  public static class PurchaseorderdeliverySet {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("totalApproved", "totalApproved", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("totalDelivered", "totalDelivered", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("totalRejected", "totalRejected", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int id;

    /**
     * Held as a double because the field is declared with forDouble and read with readDouble.
     */
    final double totalApproved;

    final double totalDelivered;

    final double totalRejected;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename can be null-checked; the id and the three totals are primitives.
     */
    public PurchaseorderdeliverySet(String __typename, int id, double totalApproved, double totalDelivered, double totalRejected) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.totalApproved = totalApproved;
      this.totalDelivered = totalDelivered;
      this.totalRejected = totalRejected;
    }

    public double totalApproved() {
      return this.totalApproved;
    }

    public double totalDelivered() {
      return this.totalDelivered;
    }

    public double totalRejected() {
      return this.totalRejected;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], id);
          writer.writeDouble($responseFields[2], totalApproved);
          writer.writeDouble($responseFields[3], totalDelivered);
          writer.writeDouble($responseFields[4], totalRejected);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "PurchaseorderdeliverySet{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "totalApproved=" + totalApproved + ", "
          + "totalDelivered=" + totalDelivered + ", "
          + "totalRejected=" + totalRejected
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PurchaseorderdeliverySet) {
        PurchaseorderdeliverySet that = (PurchaseorderdeliverySet) o;
        // Comparing the bit patterns from doubleToLongBits rather than using == makes NaN equal to
        // NaN and tells 0.0 from -0.0, which keeps equals consistent with the Double.hashCode
        // values used in hashCode.
        return this.__typename.equals(that.__typename)
         && this.id == that.id
         && Double.doubleToLongBits(this.totalApproved) == Double.doubleToLongBits(that.totalApproved)
         && Double.doubleToLongBits(this.totalDelivered) == Double.doubleToLongBits(that.totalDelivered)
         && Double.doubleToLongBits(this.totalRejected) == Double.doubleToLongBits(that.totalRejected);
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
        h ^= id;
        h *= 1000003;
        // Double.hashCode folds the 64 bits into an int, so totals differing only in sign of zero
        // hash differently, matching equals.
        h ^= Double.valueOf(totalApproved).hashCode();
        h *= 1000003;
        h ^= Double.valueOf(totalDelivered).hashCode();
        h *= 1000003;
        h ^= Double.valueOf(totalRejected).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the five fields by index in the same order the constructor takes them; it keeps no
     * state and needs no nested mappers.
     */
    public static final class Mapper implements ResponseFieldMapper<PurchaseorderdeliverySet> {
      @Override
      public PurchaseorderdeliverySet map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int id = reader.readInt($responseFields[1]);
        // The totals are read as non-optional doubles, matching the primitive fields they fill.
        final double totalApproved = reader.readDouble($responseFields[2]);
        final double totalDelivered = reader.readDouble($responseFields[3]);
        final double totalRejected = reader.readDouble($responseFields[4]);
        return new PurchaseorderdeliverySet(__typename, id, totalApproved, totalDelivered, totalRejected);
      }
    }
  }
}
