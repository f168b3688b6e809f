/*
 * Wraps the CancelOrder GraphQL mutation for Apollo. The Builder or the constructor collects poID
 * and an optional reason into Variables, which the client writes through marshaller(). The JSON
 * answer is read back through Data.Mapper into a Data that holds a CancelOrder with its __typename
 * and a nullable ok flag. Data and CancelOrder can also write themselves back out through their
 * marshallers, using the same $responseFields tables the mappers read, and each caches its
 * toString and hashCode after the first call.
 */
package com.welneza.android.core.api;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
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
 * Cancels (rejects) an artisan purchase order, with an optional reason. The caller only looks
 * at Response.hasErrors(); ok tells whether the server cancelled it.
 */
public final class CancelOrderMutation implements Mutation<CancelOrderMutation.Data, CancelOrderMutation.Data, CancelOrderMutation.Variables> {
  /**
   * SHA-256 of QUERY_DOCUMENT; returned by operationId().
   */
  public static final String OPERATION_ID = "471a4a5ea3ba077c5911ef7a622e2bcb82146720238c9ad3db012eb605f9f44e";

  /**
   * $poID is Int!, so it must always be sent; $reason has no !, so the server accepts it either
   * missing or null.
   */
  public static final String QUERY_DOCUMENT = "mutation CancelOrder($poID: Int!, $reason: String) {\n"
      + "  cancelOrder(poId: $poID, reason: $reason) {\n"
      + "    __typename\n"
      + "    ok\n"
      + "  }\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CancelOrder";
    }
  };

  private final CancelOrderMutation.Variables variables;

  /**
   * reason must be a non-null Input; pass Input.absent() to leave the reason out instead of
   * passing null.
   */
  public CancelOrderMutation(int poID, Input<String> reason) {
    Utils.checkNotNull(reason, "reason == null");
    variables = new CancelOrderMutation.Variables(poID, reason);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public CancelOrderMutation.Data wrapData(CancelOrderMutation.Data data) {
    return data;
  }

  @Override
  public CancelOrderMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CancelOrderMutation.Data> responseFieldMapper() {
    return new CancelOrderMutation.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<CancelOrderMutation.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    // Delegates to Apollo's parser, which maps the data section through responseFieldMapper().
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CancelOrderMutation.Data> parse(BufferedSource source) throws IOException {
    // When the caller gives no adapters, ScalarTypeAdapters.DEFAULT is used.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * poID is an int, so it is 0 when poID() is never called before build().
   */
  public static final class Builder {
    private int poID;

    /**
     * While absent, the reason key is left out of the request entirely.
     */
    private Input<String> reason = Input.<String>absent();

    Builder() {
    }

    public Builder poID(int poID) {
      this.poID = poID;
      return this;
    }

    public Builder reason(String reason) {
      // fromNullable marks the value as defined, so once reason() is called the key is sent even
      // when the string is null.
      this.reason = Input.fromNullable(reason);
      return this;
    }

    public CancelOrderMutation build() {
      return new CancelOrderMutation(poID, reason);
    }
  }

  /**
   * Holds the variables twice: as fields for marshaller() and as valueMap for callers that look
   * them up by name.
   */
  public static final class Variables extends Operation.Variables {
    private final int poID;

    private final Input<String> reason;

    /**
     * LinkedHashMap keeps insertion order, so poID comes before reason; transient keeps the map
     * out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(int poID, Input<String> reason) {
      this.poID = poID;
      this.reason = reason;
      this.valueMap.put("poID", poID);
      // An absent reason gets no map entry, which matches the marshaller below, which also skips
      // it.
      if (reason.defined) {
        this.valueMap.put("reason", reason.value);
      }
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view over the live map; callers cannot add or remove variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeInt("poID", poID);
          // Same rule as the constructor; e.g. poID 7 with Input.absent() writes only {"poID": 7}.
          if (reason.defined) {
            writer.writeString("reason", reason.value);
          }
        }
      };
    }
  }

  /**
   * Root of the response: one optional cancelOrder object, null when the server returns null for
   * it.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map records that poId and reason come from the variables poID and reason; the
     * true flag marks the field as optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("cancelOrder", "cancelOrder", new UnmodifiableMapBuilder<String, Object>(2)
        .put("poId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "poID")
        .build())
        .put("reason", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "reason")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final CancelOrder cancelOrder;

    /**
     * These caches are filled on first use, and volatile makes a value one thread writes visible
     * to others.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(CancelOrder cancelOrder) {
      this.cancelOrder = cancelOrder;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null cancelOrder is written as a null object, and its marshaller is not called.
          writer.writeObject($responseFields[0], cancelOrder != null ? cancelOrder.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "cancelOrder=" + cancelOrder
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
        // Two Data are equal when both cancelOrder fields are null or when CancelOrder.equals says
        // they match.
        return ((this.cancelOrder == null) ? (that.cancelOrder == null) : this.cancelOrder.equals(that.cancelOrder));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // With a null cancelOrder the hash is 1 * 1000003 ^ 0 = 1000003.
        h *= 1000003;
        h ^= (cancelOrder == null) ? 0 : cancelOrder.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final CancelOrder.Mapper cancelOrderFieldMapper = new CancelOrder.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject hands the nested JSON object to the shared CancelOrder mapper, and a JSON
        // null comes back as null.
        final CancelOrder cancelOrder = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CancelOrder>() {
          @Override
          public CancelOrder read(ResponseReader reader) {
            return cancelOrderFieldMapper.map(reader);
          }
        });
        return new Data(cancelOrder);
      }
    }
  }

  public static class CancelOrder {
    /**
     * __typename is required (false means not optional), while ok is optional and so may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("ok", "ok", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Boolean ok;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public CancelOrder(String __typename, Boolean ok) {
      // A missing __typename throws NullPointerException here, so every CancelOrder has one.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.ok = ok;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // writeBoolean takes the boxed ok, so a null ok is written as null.
          writer.writeBoolean($responseFields[1], ok);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CancelOrder{"
          + "__typename=" + __typename + ", "
          + "ok=" + ok
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CancelOrder) {
        CancelOrder that = (CancelOrder) o;
        // __typename is compared directly because the constructor rejects null; only ok needs the
        // null check.
        return this.__typename.equals(that.__typename)
         && ((this.ok == null) ? (that.ok == null) : this.ok.equals(that.ok));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // E.g. for a __typename hash T and a null ok, h = ((1 * 1000003) ^ T) * 1000003 ^ 0, with
        // the multiplication wrapping to 32 bits; a non-null ok adds 1231 for true or 1237 for
        // false.
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (ok == null) ? 0 : ok.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CancelOrder> {
      @Override
      public CancelOrder map(ResponseReader reader) {
        // Fields are read by response name from the current JSON object; a missing __typename
        // reaches the constructor as null and fails there.
        final String __typename = reader.readString($responseFields[0]);
        final Boolean ok = reader.readBoolean($responseFields[1]);
        return new CancelOrder(__typename, ok);
      }
    }
  }
}
