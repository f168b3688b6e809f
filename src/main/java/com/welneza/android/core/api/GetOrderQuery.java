/*
 * Defines an Apollo GraphQL query that fetches one order by its code and order type and turns the
 * JSON reply into typed objects. Callers build it through the constructor or Builder; both reject
 * null arguments and store them in Variables, which serializes them as the request's variables.
 * When a reply arrives, parse hands the source to SimpleOperationResponseParser, which uses
 * Data.Mapper and then Order.Mapper to read the "order" object field by field. Each marshaller
 * walks the same field tables in reverse, so the document text, the $responseFields arrays, the
 * mappers and the marshallers must stay in step.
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

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.BufferedSource;

/**
 * One order by its code and type. The caller keeps only the Response, so Data selects the
 * order's plain fields and exposes none of them.
 */
public final class GetOrderQuery implements Query<GetOrderQuery.Data, GetOrderQuery.Data, GetOrderQuery.Variables> {
  /**
   * SHA-256 of QUERY_DOCUMENT; returned by operationId().
   */
  public static final String OPERATION_ID = "11f87693ca54c5a6c5ddade7640eb7b6137c158f48bf806289e99d075a2a743c";

  /**
   * The six selected fields match Order.$responseFields entry for entry. The $orderCode and
   * $orderType names must match the keys in Variables and the variableName entries in
   * Data.$responseFields, or the server sees unbound variables.
   */
  public static final String QUERY_DOCUMENT = "query GetOrder($orderCode: String!, $orderType: String!) {\n"
      + "  order(code: $orderCode, orderType: $orderType) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    name\n"
      + "    code\n"
      + "    orderType\n"
      + "    orderStatus\n"
      + "  }\n"
      + "}";

  /**
   * A single shared anonymous instance whose name equals the operation name written in
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetOrder";
    }
  };

  private final GetOrderQuery.Variables variables;

  /**
   * Both values are checked here, so a built query never holds a null variable.
   */
  public GetOrderQuery(String orderCode, String orderType) {
    Utils.checkNotNull(orderCode, "orderCode == null");
    Utils.checkNotNull(orderType, "orderType == null");
    variables = new GetOrderQuery.Variables(orderCode, orderType);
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
   * Data is used as both the raw and the wrapped type parameter, so no conversion is needed and
   * the same object is returned.
   */
  @Override
  public GetOrderQuery.Data wrapData(GetOrderQuery.Data data) {
    return data;
  }

  @Override
  public GetOrderQuery.Variables variables() {
    return variables;
  }

  /**
   * Each call returns a new mapper; the parser uses it to build Data from the top-level "data"
   * object.
   */
  @Override
  public ResponseFieldMapper<GetOrderQuery.Data> responseFieldMapper() {
    return new GetOrderQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The parser reads the whole reply from source, maps its data through responseFieldMapper and
   * collects any GraphQL errors into the Response; the adapters only matter for custom scalars,
   * and this query selects only String and Int fields.
   */
  @Override
  public Response<GetOrderQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetOrderQuery.Data> parse(BufferedSource source) throws IOException {
    // Delegates with the library's default adapters.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Both fields start as null, so build throws unless both setters were called with non-null
   * values; setters may be called in any order and repeatedly, and the last value wins.
   */
  public static final class Builder {
    private String orderCode;

    private String orderType;

    Builder() {
    }

    public Builder orderCode(String orderCode) {
      this.orderCode = orderCode;
      return this;
    }

    public Builder orderType(String orderType) {
      this.orderType = orderType;
      return this;
    }

    public GetOrderQuery build() {
      Utils.checkNotNull(orderCode, "orderCode == null");
      Utils.checkNotNull(orderType, "orderType == null");
      return new GetOrderQuery(orderCode, orderType);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String orderCode;

    private final String orderType;

    /**
     * LinkedHashMap keeps insertion order, so valueMap lists orderCode before orderType; transient
     * keeps the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String orderCode, String orderType) {
      this.orderCode = orderCode;
      this.orderType = orderType;
      this.valueMap.put("orderCode", orderCode);
      this.valueMap.put("orderType", orderType);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or change variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the variables in the same order as valueMap, each as a JSON string.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("orderCode", orderCode);
          writer.writeString("orderType", orderType);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One entry describing the root "order" field; its arguments map code to the orderCode
     * variable and orderType to the orderType variable, and the true flag marks the field
     * nullable, so a missing order maps to null instead of failing.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("order", "order", new UnmodifiableMapBuilder<String, Object>(2)
        .put("code", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "orderCode")
        .build())
        .put("orderType", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "orderType")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the server returns no order for the given code and type.
     */
    final Order order;

    /**
     * Filled lazily on first toString; volatile makes the cached text visible across threads, and
     * two racing threads at worst build the same string twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(Order order) {
      this.order = order;
    }

    public Order order() {
      return this.order;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null order is written back as a JSON null, mirroring how the mapper read it.
          writer.writeObject($responseFields[0], order != null ? order.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "order=" + order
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
        return ((this.order == null) ? (that.order == null) : this.order.equals(that.order));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The flag, not a zero check, guards the cache, because 0 is a valid hash. With a null order
      // the result is 1 * 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (order == null) ? 0 : order.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Order.Mapper orderFieldMapper = new Order.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested reader is handed the sub-reader for the order object and delegates to the
        // reused Order.Mapper.
        final Order order = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Order>() {
          @Override
          public Order read(ResponseReader reader) {
            return orderFieldMapper.map(reader);
          }
        });
        return new Data(order);
      }
    }
  }

  public static class Order {
    /**
     * Index positions are shared by the marshaller and Mapper below, so inserting or reordering an
     * entry means updating both; every field is declared non-null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("code", "code", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("orderType", "orderType", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("orderStatus", "orderStatus", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int id;

    final String name;

    final String code;

    final String orderType;

    final String orderStatus;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Every string field is checked, and id is a primitive, so a built Order has no null fields;
     * equals and hashCode rely on this.
     */
    public Order(String __typename, int id, String name, String code, String orderType, String orderStatus) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.name = Utils.checkNotNull(name, "name == null");
      this.code = Utils.checkNotNull(code, "code == null");
      this.orderType = Utils.checkNotNull(orderType, "orderType == null");
      this.orderStatus = Utils.checkNotNull(orderStatus, "orderStatus == null");
    }

    /**
     * The only public accessor; the other fields are package-private.
     */
    public int id() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the fields in table order so the output matches the selection in
          // QUERY_DOCUMENT.
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], id);
          writer.writeString($responseFields[2], name);
          writer.writeString($responseFields[3], code);
          writer.writeString($responseFields[4], orderType);
          writer.writeString($responseFields[5], orderStatus);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Order{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "code=" + code + ", "
          + "orderType=" + orderType + ", "
          + "orderStatus=" + orderStatus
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
        // Calls equals directly on each string field without null guards, which the constructor's
        // checks make possible.
        return this.__typename.equals(that.__typename)
         && this.id == that.id
         && this.name.equals(that.name)
         && this.code.equals(that.code)
         && this.orderType.equals(that.orderType)
         && this.orderStatus.equals(that.orderStatus);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field is folded in by multiplying by 1000003 and then XOR-ing its hash, so field
      // order affects the result. Overflow wraps, as Java int arithmetic does. The id is mixed in
      // directly as its int value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id;
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= code.hashCode();
        h *= 1000003;
        h ^= orderType.hashCode();
        h *= 1000003;
        h ^= orderStatus.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Order> {
      @Override
      public Order map(ResponseReader reader) {
        // Reads run in $responseFields order. A null in a string field fails in the constructor's
        // checks, so a malformed order object makes mapping throw rather than yield a partial
        // Order.
        final String __typename = reader.readString($responseFields[0]);
        final int id = reader.readInt($responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final String code = reader.readString($responseFields[3]);
        final String orderType = reader.readString($responseFields[4]);
        final String orderStatus = reader.readString($responseFields[5]);
        return new Order(__typename, id, name, code, orderType, orderStatus);
      }
    }
  }
}
