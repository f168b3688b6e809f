/*
 * Builds a GraphQL query that fetches one workshop's sales, each with its product, money fields,
 * repayment status and payments, and turns the JSON reply into a tree of immutable value objects.
 * A caller creates the query through the builder or the constructor, which packs the three
 * variables into Variables. The client then sends QUERY_DOCUMENT with those variables and hands
 * the reply to parse. Parsing runs Data.Mapper, which calls the nested mappers in turn:
 * WorkshopSales, each list edge, WorkshopSale, then Product, its specifications and
 * UnitMeasurement, and WorkshopsalepaymentSet with its Order. In each nested class, the mapper and
 * the marshaller read and write fields by the same index into that class's $responseFields array.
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
import com.apollographql.apollo.api.ResponseField.Condition;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.response.ScalarTypeAdapters;
import com.welneza.android.core.api.type.CustomType;
import com.welneza.android.core.api.type.RepaymentStatus;
import com.welneza.android.core.api.type.WorkshopSalePaymentAmountCurrency;
import com.welneza.android.core.api.type.WorkshopSalePaymentPaymentMode;
import com.welneza.android.core.api.type.WorkshopSaleUnitPriceCurrency;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Uses Data as both the raw and the wrapped result type, so wrapData has nothing to convert.
 * Variables carries the wCode, orderByLatest and first values that QUERY_DOCUMENT declares.
 */
public final class MaterialLoansQuery implements Query<MaterialLoansQuery.Data, MaterialLoansQuery.Data, MaterialLoansQuery.Variables> {
  /**
   * Fixed identifier returned as is by operationId(). Nothing in this class derives it from
   * QUERY_DOCUMENT, so editing the document leaves this value unchanged.
   */
  private static final String OPERATION_ID = "dca9183af97522279fa25df54ffa99b756e9cc55e45fa6e77bdfc532071a2137";

  /**
   * The document aliases edges as workshopSalesList and node as workshopSale. Those aliases are
   * the response names that WorkshopSales and WorkshopSalesList look up in their $responseFields.
   * If an alias is renamed here, the matching ResponseField must be renamed too, or the mapper
   * will look for a key the reply does not contain.
   */
  private static final String QUERY_DOCUMENT = "query MaterialLoans($wCode: String!, $orderByLatest: Boolean, $first: Int) {\n"
      + "  workshopSales(workshop_Code: $wCode, orderByLatest: $orderByLatest, first: $first) {\n"
      + "    __typename\n"
      + "    workshopSalesList: edges {\n"
      + "      __typename\n"
      + "      workshopSale: node {\n"
      + "        __typename\n"
      + "        wid\n"
      + "        id\n"
      + "        product {\n"
      + "          __typename\n"
      + "          id\n"
      + "          sku\n"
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
      + "        dateCreated\n"
      + "        amount\n"
      + "        amountDue\n"
      + "        amountPaid\n"
      + "        unitPrice\n"
      + "        unitPriceCurrency\n"
      + "        quantity\n"
      + "        status\n"
      + "        isPaid\n"
      + "        isWrittenOff\n"
      + "        amountWrittenOff\n"
      + "        dateWrittenOff\n"
      + "        workshopsalepaymentSet {\n"
      + "          __typename\n"
      + "          id\n"
      + "          amount\n"
      + "          amountCurrency\n"
      + "          dateCreatedTimestamp\n"
      + "          paymentMode\n"
      + "          order {\n"
      + "            __typename\n"
      + "            id\n"
      + "            name\n"
      + "            code\n"
      + "            orderStatus\n"
      + "            orderValue\n"
      + "            orderType\n"
      + "            totalPaid\n"
      + "          }\n"
      + "        }\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * Returns the same "MaterialLoans" name that follows the query keyword in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "MaterialLoans";
    }
  };

  /**
   * Built once by the constructor; every call to variables() returns this same instance.
   */
  private final MaterialLoansQuery.Variables variables;

  /**
   * All three arguments must be non-null, including the optional ones. Leave out an optional
   * variable by passing Input.absent(), not null.
   */
  public MaterialLoansQuery(@NotNull String wCode, @NotNull Input<Boolean> orderByLatest,
      @NotNull Input<Integer> first) {
    Utils.checkNotNull(wCode, "wCode == null");
    Utils.checkNotNull(orderByLatest, "orderByLatest == null");
    Utils.checkNotNull(first, "first == null");
    // Runs only after the three checks pass, so Variables never receives a null wCode or a null
    // Input wrapper.
    variables = new MaterialLoansQuery.Variables(wCode, orderByLatest, first);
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
  public MaterialLoansQuery.Data wrapData(MaterialLoansQuery.Data data) {
    return data;
  }

  @Override
  public MaterialLoansQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<MaterialLoansQuery.Data> responseFieldMapper() {
    return new MaterialLoansQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<MaterialLoansQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<MaterialLoansQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Returns a new builder in which wCode is unset and both optional variables are absent.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the variables before build(). wCode is mandatory. orderByLatest and first stay absent
   * unless their setters are called.
   */
  public static final class Builder {
    private @NotNull String wCode;

    /**
     * With this absent default, a builder that never calls orderByLatest() produces a Variables
     * whose valueMap and marshaller both leave the key out entirely.
     */
    private @NotNull Input<Boolean> orderByLatest = Input.<Boolean>absent();

    private @NotNull Input<Integer> first = Input.<Integer>absent();

    Builder() {
    }

    /**
     * Stored without a check here; a missing value is caught only later, in build().
     */
    public Builder wCode(@NotNull String wCode) {
      this.wCode = wCode;
      return this;
    }

    /**
     * Once called, the value is wrapped with Input.fromNullable, replacing the absent default.
     */
    public Builder orderByLatest(@Nullable Boolean orderByLatest) {
      this.orderByLatest = Input.fromNullable(orderByLatest);
      return this;
    }

    /**
     * Works the same way as orderByLatest(): the absent default is replaced by an
     * Input.fromNullable wrapper.
     */
    public Builder first(@Nullable Integer first) {
      this.first = Input.fromNullable(first);
      return this;
    }

    /**
     * Fails here if wCode() was never called or was given null, before any query object exists.
     * Example: builder().first(10).build() throws from checkNotNull.
     */
    public MaterialLoansQuery build() {
      Utils.checkNotNull(wCode, "wCode == null");
      return new MaterialLoansQuery(wCode, orderByLatest, first);
    }
  }

  /**
   * Keeps the typed variable values next to a key/value map. valueMap() and marshaller() apply the
   * same rule: wCode is always included, and each optional variable only when its Input is
   * defined.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull String wCode;

    private final @NotNull Input<Boolean> orderByLatest;

    private final @NotNull Input<Integer> first;

    /**
     * A LinkedHashMap keeps insertion order, so keys come out as wCode, then orderByLatest, then
     * first. The transient modifier keeps the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String wCode, @NotNull Input<Boolean> orderByLatest, @NotNull Input<Integer> first) {
      this.wCode = wCode;
      this.orderByLatest = orderByLatest;
      this.first = first;
      // wCode is put unconditionally. Example: orderByLatest absent and first defined as 10 give
      // the map {wCode=..., first=10} with no orderByLatest key.
      valueMap.put("wCode", wCode);
      if (orderByLatest.defined) {
        valueMap.put("orderByLatest", orderByLatest.value);
      }
      if (first.defined) {
        valueMap.put("first", first.value);
      }
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view. The backing map is filled only in the constructor.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Returns a new marshaller on each call. It writes the same keys in the same order as
      // valueMap, reading the final fields captured by this Variables.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("wCode", wCode);
          // Checks defined rather than nullness, so an absent optional variable is never written.
          // This matches the rule the constructor uses for valueMap.
          if (orderByLatest.defined) {
            writer.writeBoolean("orderByLatest", orderByLatest.value);
          }
          if (first.defined) {
            writer.writeInt("first", first.value);
          }
        }
      };
    }
  }

  /**
   * Root of the reply. It holds only the workshopSales connection, which may be null.
   */
  public static class Data implements Operation.Data {
    /**
     * Each argument entry marks its value as a Variable and names it by variableName. The argument
     * key workshop_Code is fed from the operation variable wCode, while orderByLatest and first
     * pass through under their own names. The true flag marks workshopSales as optional, which is
     * why the field below is nullable.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forObject("workshopSales", "workshopSales", new UnmodifiableMapBuilder<String, Object>(3)
          .put("workshop_Code", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "wCode")
          .build())
          .put("orderByLatest", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "orderByLatest")
          .build())
          .put("first", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "first")
          .build())
        .build(), true, Collections.<Condition>emptyList())
    };

    /**
     * Null when the reply carries no workshopSales object.
     */
    final @Nullable WorkshopSales workshopSales;

    /**
     * Caches the string form. The first toString() call fills it.
     */
    private volatile String $toString;

    /**
     * Cached hash. It is valid only once $hashCodeMemoized is true.
     */
    private volatile int $hashCode;

    /**
     * A separate flag is needed because 0 could be a real hash value, so $hashCode alone cannot
     * signal that nothing has been computed yet.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable WorkshopSales workshopSales) {
      this.workshopSales = workshopSales;
    }

    public @Nullable WorkshopSales workshopSales() {
      return this.workshopSales;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null workshopSales is written as a null object instead of calling marshaller() on
          // null.
          writer.writeObject($responseFields[0], workshopSales != null ? workshopSales.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Two threads may both build the string at the same time. Because the fields are final, both
      // get the same text, so whichever write wins is correct.
      if ($toString == null) {
        $toString = "Data{"
          + "workshopSales=" + workshopSales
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
        // Null-safe comparison: two Data objects with null workshopSales are equal.
        return ((this.workshopSales == null) ? (that.workshopSales == null) : this.workshopSales.equals(that.workshopSales));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is stored before the flag is set. With both fields volatile, a thread that sees
      // the flag as true also sees the stored hash. Example: when workshopSales is null, h becomes
      // 1 * 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (workshopSales == null) ? 0 : workshopSales.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Keeps one WorkshopSales.Mapper and reuses it each time map() runs.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final WorkshopSales.Mapper workshopSalesFieldMapper = new WorkshopSales.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The ObjectReader callback hands the nested reader for the workshopSales object to the
        // child mapper. The root mapper itself never reads the child's fields.
        final WorkshopSales workshopSales = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<WorkshopSales>() {
          @Override
          public WorkshopSales read(ResponseReader reader) {
            return workshopSalesFieldMapper.map(reader);
          }
        });
        return new Data(workshopSales);
      }
    }
  }

  /**
   * The connection object: a type name plus the list of edges, exposed under the alias
   * workshopSalesList.
   */
  public static class WorkshopSales {
    /**
     * Index 0 is __typename and index 1 is the list, with response name workshopSalesList and
     * field name edges. Both are marked non-optional, matching the non-null checks in the
     * constructor.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forList("workshopSalesList", "edges", null, false, Collections.<Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull List<WorkshopSalesList> workshopSalesList;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Both values are required; a null fails the checkNotNull call with the given message.
     */
    public WorkshopSales(@NotNull String __typename, @NotNull List<WorkshopSalesList> workshopSalesList) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // The list is stored as passed, without a copy, so the memoized hash and string assume it
      // does not change afterwards.
      this.workshopSalesList = Utils.checkNotNull(workshopSalesList, "workshopSalesList == null");
    }

    public @NotNull List<WorkshopSalesList> workshopSalesList() {
      return this.workshopSalesList;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Casts each element to WorkshopSalesList before taking its marshaller. A null element
          // would therefore throw NullPointerException, and an element of another type would throw
          // ClassCastException.
          writer.writeList($responseFields[1], workshopSalesList, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((WorkshopSalesList) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "WorkshopSales{"
          + "__typename=" + __typename + ", "
          + "workshopSalesList=" + workshopSalesList
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof WorkshopSales) {
        WorkshopSales that = (WorkshopSales) o;
        return this.__typename.equals(that.__typename)
         && this.workshopSalesList.equals(that.workshopSalesList);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash starts at 1. For each field it multiplies by 1000003 and then XORs in that
      // field's hash, and int overflow simply wraps. Example: if __typename's hash were 97, the
      // first step gives 1000003 ^ 97 = 999970, which is then multiplied again before the list's
      // hash is mixed in.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= workshopSalesList.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads __typename first and then the list, in $responseFields order. One
     * WorkshopSalesList.Mapper is reused for every edge.
     */
    public static final class Mapper implements ResponseFieldMapper<WorkshopSales> {
      final WorkshopSalesList.Mapper workshopSalesListFieldMapper = new WorkshopSalesList.Mapper();

      @Override
      public WorkshopSales map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ListReader runs once per list element. For each element, the inner readObject passes
        // that element's object reader to the shared edge mapper.
        final List<WorkshopSalesList> workshopSalesList = reader.readList($responseFields[1], new ResponseReader.ListReader<WorkshopSalesList>() {
          @Override
          public WorkshopSalesList read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<WorkshopSalesList>() {
              @Override
              public WorkshopSalesList read(ResponseReader reader) {
                return workshopSalesListFieldMapper.map(reader);
              }
            });
          }
        });
        return new WorkshopSales(__typename, workshopSalesList);
      }
    }
  }

  /**
   * One edge of the connection. Its node, exposed as workshopSale, may be null while __typename
   * may not.
   */
  public static class WorkshopSalesList {
    /**
     * The node's response name is the alias workshopSale and its field name is node. The true flag
     * makes it optional.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forObject("workshopSale", "node", null, true, Collections.<Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Null when the edge carries no node.
     */
    final @Nullable WorkshopSale workshopSale;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public WorkshopSalesList(@NotNull String __typename, @Nullable WorkshopSale workshopSale) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.workshopSale = workshopSale;
    }

    public @Nullable WorkshopSale workshopSale() {
      return this.workshopSale;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Writes a null object for a missing node instead of calling marshaller() on null.
          writer.writeObject($responseFields[1], workshopSale != null ? workshopSale.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "WorkshopSalesList{"
          + "__typename=" + __typename + ", "
          + "workshopSale=" + workshopSale
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof WorkshopSalesList) {
        WorkshopSalesList that = (WorkshopSalesList) o;
        return this.__typename.equals(that.__typename)
         && ((this.workshopSale == null) ? (that.workshopSale == null) : this.workshopSale.equals(that.workshopSale));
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
        // A null node contributes 0 to the XOR step, so two edges that differ only in __typename
        // still hash differently.
        h ^= (workshopSale == null) ? 0 : workshopSale.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reuses one WorkshopSale.Mapper for every edge this mapper handles.
     */
    public static final class Mapper implements ResponseFieldMapper<WorkshopSalesList> {
      final WorkshopSale.Mapper workshopSaleFieldMapper = new WorkshopSale.Mapper();

      @Override
      public WorkshopSalesList map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final WorkshopSale workshopSale = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<WorkshopSale>() {
          @Override
          public WorkshopSale read(ResponseReader reader) {
            return workshopSaleFieldMapper.map(reader);
          }
        });
        return new WorkshopSalesList(__typename, workshopSale);
      }
    }
  }

  /**
   * A single sale with 17 selected fields, indexed 0 to 16 in $responseFields. The mapper,
   * marshaller, equals, hashCode and toString all walk these fields in the same order.
   */
  public static class WorkshopSale {
    /**
     * Fields with a false optional flag are stored as non-null references or primitives, and
     * fields with true are stored as nullable wrappers. The id and date fields are declared as
     * custom types (ID, DATETIME) but are held as String. unitPriceCurrency and status are read as
     * plain strings and turned into enums only when the object is built.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forInt("wid", "wid", null, true, Collections.<Condition>emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<Condition>emptyList()),
        ResponseField.forObject("product", "product", null, false, Collections.<Condition>emptyList()),
        ResponseField.forCustomType("dateCreated", "dateCreated", null, false, CustomType.DATETIME, Collections.<Condition>emptyList()),
        ResponseField.forDouble("amount", "amount", null, true, Collections.<Condition>emptyList()),
        ResponseField.forDouble("amountDue", "amountDue", null, true, Collections.<Condition>emptyList()),
        ResponseField.forDouble("amountPaid", "amountPaid", null, true, Collections.<Condition>emptyList()),
        ResponseField.forDouble("unitPrice", "unitPrice", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("unitPriceCurrency", "unitPriceCurrency", null, false, Collections.<Condition>emptyList()),
        ResponseField.forDouble("quantity", "quantity", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("status", "status", null, false, Collections.<Condition>emptyList()),
        ResponseField.forBoolean("isPaid", "isPaid", null, false, Collections.<Condition>emptyList()),
        ResponseField.forBoolean("isWrittenOff", "isWrittenOff", null, true, Collections.<Condition>emptyList()),
        ResponseField.forDouble("amountWrittenOff", "amountWrittenOff", null, true, Collections.<Condition>emptyList()),
        ResponseField.forCustomType("dateWrittenOff", "dateWrittenOff", null, true, CustomType.DATETIME, Collections.<Condition>emptyList()),
        ResponseField.forList("workshopsalepaymentSet", "workshopsalepaymentSet", null, true, Collections.<Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Nullable Integer, because wid is marked optional.
     */
    final @Nullable Integer wid;

    final @NotNull String id;

    /**
     * Required nested object; it is produced by Product.Mapper.
     */
    final @NotNull Product product;

    /**
     * Declared with the DATETIME custom type but kept as the String produced by the scalar
     * adapter.
     */
    final @NotNull String dateCreated;

    final @Nullable Double amount;

    final @Nullable Double amountDue;

    final @Nullable Double amountPaid;

    /**
     * Primitive, because unitPrice is marked non-optional. Equality and hashing go through its bit
     * pattern.
     */
    final double unitPrice;

    /**
     * Built from the response string by WorkshopSaleUnitPriceCurrency.safeValueOf in the mapper.
     */
    final @NotNull WorkshopSaleUnitPriceCurrency unitPriceCurrency;

    final double quantity;

    /**
     * Built from the response string by RepaymentStatus.safeValueOf in the mapper.
     */
    final @NotNull RepaymentStatus status;

    final boolean isPaid;

    /**
     * Boxed, because isWrittenOff is optional, unlike the primitive isPaid.
     */
    final @Nullable Boolean isWrittenOff;

    final @Nullable Double amountWrittenOff;

    /**
     * Optional DATETIME value, kept as String and possibly null.
     */
    final @Nullable String dateWrittenOff;

    /**
     * Optional list; null here is distinct from an empty list and compares and hashes differently.
     */
    final @Nullable List<WorkshopsalepaymentSet> workshopsalepaymentSet;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public WorkshopSale(@NotNull String __typename, @Nullable Integer wid, @NotNull String id,
        @NotNull Product product, @NotNull String dateCreated, @Nullable Double amount,
        @Nullable Double amountDue, @Nullable Double amountPaid, double unitPrice,
        @NotNull WorkshopSaleUnitPriceCurrency unitPriceCurrency, double quantity,
        @NotNull RepaymentStatus status, boolean isPaid, @Nullable Boolean isWrittenOff,
        @Nullable Double amountWrittenOff, @Nullable String dateWrittenOff,
        @Nullable List<WorkshopsalepaymentSet> workshopsalepaymentSet) {
      // Only the non-optional reference fields are checked. Primitives need no check, and the
      // nullable fields are assigned as given.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.wid = wid;
      this.id = Utils.checkNotNull(id, "id == null");
      this.product = Utils.checkNotNull(product, "product == null");
      this.dateCreated = Utils.checkNotNull(dateCreated, "dateCreated == null");
      this.amount = amount;
      this.amountDue = amountDue;
      this.amountPaid = amountPaid;
      this.unitPrice = unitPrice;
      this.unitPriceCurrency = Utils.checkNotNull(unitPriceCurrency, "unitPriceCurrency == null");
      this.quantity = quantity;
      this.status = Utils.checkNotNull(status, "status == null");
      this.isPaid = isPaid;
      this.isWrittenOff = isWrittenOff;
      this.amountWrittenOff = amountWrittenOff;
      this.dateWrittenOff = dateWrittenOff;
      this.workshopsalepaymentSet = workshopsalepaymentSet;
    }

    public @Nullable Integer wid() {
      return this.wid;
    }

    public @NotNull Product product() {
      return this.product;
    }

    public @NotNull String dateCreated() {
      return this.dateCreated;
    }

    public @Nullable Double amount() {
      return this.amount;
    }

    public @Nullable Double amountDue() {
      return this.amountDue;
    }

    public @Nullable Double amountPaid() {
      return this.amountPaid;
    }

    public double unitPrice() {
      return this.unitPrice;
    }

    public double quantity() {
      return this.quantity;
    }

    public @Nullable Boolean isWrittenOff() {
      return this.isWrittenOff;
    }

    public @Nullable Double amountWrittenOff() {
      return this.amountWrittenOff;
    }

    public @Nullable String dateWrittenOff() {
      return this.dateWrittenOff;
    }

    public @Nullable List<WorkshopsalepaymentSet> workshopsalepaymentSet() {
      return this.workshopsalepaymentSet;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], wid);
          // The cast holds only because index 2 was created with forCustomType. Reordering
          // $responseFields without updating these indices would make the cast fail at run time.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], id);
          writer.writeObject($responseFields[3], product.marshaller());
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], dateCreated);
          writer.writeDouble($responseFields[5], amount);
          writer.writeDouble($responseFields[6], amountDue);
          writer.writeDouble($responseFields[7], amountPaid);
          writer.writeDouble($responseFields[8], unitPrice);
          // Enums are written back through rawValue(), so the string form matches what the
          // mapper's safeValueOf reads.
          writer.writeString($responseFields[9], unitPriceCurrency.rawValue());
          writer.writeDouble($responseFields[10], quantity);
          writer.writeString($responseFields[11], status.rawValue());
          writer.writeBoolean($responseFields[12], isPaid);
          writer.writeBoolean($responseFields[13], isWrittenOff);
          writer.writeDouble($responseFields[14], amountWrittenOff);
          // Index 15 must stay a custom-type field for this cast to hold, just as indices 2 and 4
          // must.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[15], dateWrittenOff);
          writer.writeList($responseFields[16], workshopsalepaymentSet, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // Each payment must be a WorkshopsalepaymentSet. A null element would throw when its
              // marshaller is fetched.
              for (Object item : items) {
                listItemWriter.writeObject(((WorkshopsalepaymentSet) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "WorkshopSale{"
          + "__typename=" + __typename + ", "
          + "wid=" + wid + ", "
          + "id=" + id + ", "
          + "product=" + product + ", "
          + "dateCreated=" + dateCreated + ", "
          + "amount=" + amount + ", "
          + "amountDue=" + amountDue + ", "
          + "amountPaid=" + amountPaid + ", "
          + "unitPrice=" + unitPrice + ", "
          + "unitPriceCurrency=" + unitPriceCurrency + ", "
          + "quantity=" + quantity + ", "
          + "status=" + status + ", "
          + "isPaid=" + isPaid + ", "
          + "isWrittenOff=" + isWrittenOff + ", "
          + "amountWrittenOff=" + amountWrittenOff + ", "
          + "dateWrittenOff=" + dateWrittenOff + ", "
          + "workshopsalepaymentSet=" + workshopsalepaymentSet
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof WorkshopSale) {
        WorkshopSale that = (WorkshopSale) o;
        // Boxed fields are compared null-safely. Primitive doubles are compared by their bit
        // pattern, so NaN equals NaN while 0.0 and -0.0 differ. This matches Double.hashCode,
        // which hashCode below uses.
        return this.__typename.equals(that.__typename)
         && ((this.wid == null) ? (that.wid == null) : this.wid.equals(that.wid))
         && this.id.equals(that.id)
         && this.product.equals(that.product)
         && this.dateCreated.equals(that.dateCreated)
         && ((this.amount == null) ? (that.amount == null) : this.amount.equals(that.amount))
         && ((this.amountDue == null) ? (that.amountDue == null) : this.amountDue.equals(that.amountDue))
         && ((this.amountPaid == null) ? (that.amountPaid == null) : this.amountPaid.equals(that.amountPaid))
         && Double.doubleToLongBits(this.unitPrice) == Double.doubleToLongBits(that.unitPrice)
         && this.unitPriceCurrency.equals(that.unitPriceCurrency)
         && Double.doubleToLongBits(this.quantity) == Double.doubleToLongBits(that.quantity)
         && this.status.equals(that.status)
         && this.isPaid == that.isPaid
         && ((this.isWrittenOff == null) ? (that.isWrittenOff == null) : this.isWrittenOff.equals(that.isWrittenOff))
         && ((this.amountWrittenOff == null) ? (that.amountWrittenOff == null) : this.amountWrittenOff.equals(that.amountWrittenOff))
         && ((this.dateWrittenOff == null) ? (that.dateWrittenOff == null) : this.dateWrittenOff.equals(that.dateWrittenOff))
         && ((this.workshopsalepaymentSet == null) ? (that.workshopsalepaymentSet == null) : this.workshopsalepaymentSet.equals(that.workshopsalepaymentSet));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds all 17 fields in declaration order with the same multiply-then-XOR step as the other
      // classes. A null field contributes 0, and boolean and double fields go through their
      // wrapper hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (wid == null) ? 0 : wid.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= product.hashCode();
        h *= 1000003;
        h ^= dateCreated.hashCode();
        h *= 1000003;
        h ^= (amount == null) ? 0 : amount.hashCode();
        h *= 1000003;
        h ^= (amountDue == null) ? 0 : amountDue.hashCode();
        h *= 1000003;
        h ^= (amountPaid == null) ? 0 : amountPaid.hashCode();
        h *= 1000003;
        // Double.valueOf(unitPrice).hashCode() is derived from the same bits that equals compares,
        // so equal sales get equal hashes.
        h ^= Double.valueOf(unitPrice).hashCode();
        h *= 1000003;
        h ^= unitPriceCurrency.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(quantity).hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(isPaid).hashCode();
        h *= 1000003;
        h ^= (isWrittenOff == null) ? 0 : isWrittenOff.hashCode();
        h *= 1000003;
        h ^= (amountWrittenOff == null) ? 0 : amountWrittenOff.hashCode();
        h *= 1000003;
        h ^= (dateWrittenOff == null) ? 0 : dateWrittenOff.hashCode();
        h *= 1000003;
        h ^= (workshopsalepaymentSet == null) ? 0 : workshopsalepaymentSet.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one mapper for the product and one for the payments. Both are reused for every sale
     * this mapper reads.
     */
    public static final class Mapper implements ResponseFieldMapper<WorkshopSale> {
      final Product.Mapper productFieldMapper = new Product.Mapper();

      final WorkshopsalepaymentSet.Mapper workshopsalepaymentSetFieldMapper = new WorkshopsalepaymentSet.Mapper();

      /**
       * Reads every field in index order first and calls the constructor only at the end. A
       * required field that is missing therefore fails either when unboxed or in the constructor's
       * checks.
       */
      @Override
      public WorkshopSale map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Integer wid = reader.readInt($responseFields[1]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        // Product is required, so the object read here is expected to be present; a null fails
        // checkNotNull in the constructor.
        final Product product = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<Product>() {
          @Override
          public Product read(ResponseReader reader) {
            return productFieldMapper.map(reader);
          }
        });
        final String dateCreated = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        final Double amount = reader.readDouble($responseFields[5]);
        final Double amountDue = reader.readDouble($responseFields[6]);
        final Double amountPaid = reader.readDouble($responseFields[7]);
        // readDouble returns a Double that is unboxed into a primitive, so a null unitPrice throws
        // NullPointerException here, before the constructor runs.
        final double unitPrice = reader.readDouble($responseFields[8]);
        // Kept as a raw string at this point; it is converted to the enum in the constructor call.
        final String unitPriceCurrency = reader.readString($responseFields[9]);
        final double quantity = reader.readDouble($responseFields[10]);
        final String status = reader.readString($responseFields[11]);
        // Unboxed into a primitive like unitPrice, so isPaid must be present in the reply.
        final boolean isPaid = reader.readBoolean($responseFields[12]);
        final Boolean isWrittenOff = reader.readBoolean($responseFields[13]);
        final Double amountWrittenOff = reader.readDouble($responseFields[14]);
        final String dateWrittenOff = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[15]);
        // Each payment element is handed to the shared payment mapper through the same ListReader
        // and ObjectReader nesting used for the edges.
        final List<WorkshopsalepaymentSet> workshopsalepaymentSet = reader.readList($responseFields[16], new ResponseReader.ListReader<WorkshopsalepaymentSet>() {
          @Override
          public WorkshopsalepaymentSet read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<WorkshopsalepaymentSet>() {
              @Override
              public WorkshopsalepaymentSet read(ResponseReader reader) {
                return workshopsalepaymentSetFieldMapper.map(reader);
              }
            });
          }
        });
        // A null enum string is passed on as null, which the constructor's checkNotNull then
        // rejects. A non-null string is converted with safeValueOf. The argument order must match
        // the constructor's 17 parameters exactly.
        return new WorkshopSale(__typename, wid, id, product, dateCreated, amount, amountDue, amountPaid, unitPrice, unitPriceCurrency != null ? WorkshopSaleUnitPriceCurrency.safeValueOf(unitPriceCurrency) : null, quantity, status != null ? RepaymentStatus.safeValueOf(status) : null, isPaid, isWrittenOff, amountWrittenOff, dateWrittenOff, workshopsalepaymentSet);
      }
    }
  }

  /**
   * The sold product: id, sku and name, plus an optional list of technical specifications.
   */
  public static class Product {
    /**
     * id uses the ID custom type while sku and name are plain strings. Only
     * productTechnicalSpecifications is optional.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<Condition>emptyList()),
        ResponseField.forString("sku", "sku", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("name", "name", null, false, Collections.<Condition>emptyList()),
        ResponseField.forList("productTechnicalSpecifications", "productTechnicalSpecifications", null, true, Collections.<Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String id;

    final @NotNull String sku;

    final @NotNull String name;

    /**
     * The list may be null. If present, it is stored without a copy.
     */
    final @Nullable List<ProductTechnicalSpecification> productTechnicalSpecifications;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Product(@NotNull String __typename, @NotNull String id, @NotNull String sku,
        @NotNull String name,
        @Nullable List<ProductTechnicalSpecification> productTechnicalSpecifications) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.sku = Utils.checkNotNull(sku, "sku == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.productTechnicalSpecifications = productTechnicalSpecifications;
    }

    public @NotNull String id() {
      return this.id;
    }

    public @NotNull String sku() {
      return this.sku;
    }

    public @NotNull String name() {
      return this.name;
    }

    public @Nullable List<ProductTechnicalSpecification> productTechnicalSpecifications() {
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
          // Each element is cast to ProductTechnicalSpecification before its marshaller is taken.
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
      // Same memoized multiply-then-XOR scheme as the other classes. A null specification list
      // contributes 0.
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
        h ^= (productTechnicalSpecifications == null) ? 0 : productTechnicalSpecifications.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reuses one ProductTechnicalSpecification.Mapper for all specification entries of every
     * product it reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Product> {
      final ProductTechnicalSpecification.Mapper productTechnicalSpecificationFieldMapper = new ProductTechnicalSpecification.Mapper();

      @Override
      public Product map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String sku = reader.readString($responseFields[2]);
        final String name = reader.readString($responseFields[3]);
        // Each list element is mapped through a nested object reader, in the same way as the edges
        // and the payments.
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

  /**
   * A specification entry with an optional unitMeasurement object.
   */
  public static class ProductTechnicalSpecification {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<Condition>emptyList()),
        ResponseField.forObject("unitMeasurement", "unitMeasurement", null, true, Collections.<Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String id;

    /**
     * Null when the reply has no unit for this specification.
     */
    final @Nullable UnitMeasurement unitMeasurement;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public ProductTechnicalSpecification(@NotNull String __typename, @NotNull String id,
        @Nullable UnitMeasurement unitMeasurement) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.unitMeasurement = unitMeasurement;
    }

    public @Nullable UnitMeasurement unitMeasurement() {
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
        // A null unit contributes 0, so two specifications that differ only in whether a unit is
        // present usually hash differently.
        h ^= (unitMeasurement == null) ? 0 : unitMeasurement.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reuses one UnitMeasurement.Mapper for every specification entry.
     */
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

  /**
   * Leaf of the product branch: three required fields and no nested objects.
   */
  public static class UnitMeasurement {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<Condition>emptyList()),
        ResponseField.forString("name", "name", null, false, Collections.<Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String id;

    final @NotNull String name;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UnitMeasurement(@NotNull String __typename, @NotNull String id, @NotNull String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = Utils.checkNotNull(name, "name == null");
    }

    public @NotNull String name() {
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
      // Example: with field hashes a, b and c, the result is ((((1 * 1000003) ^ a) * 1000003 ^ b)
      // * 1000003) ^ c, with each multiplication wrapping on int overflow.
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
     * Needs no child mapper because UnitMeasurement has no object fields.
     */
    public static final class Mapper implements ResponseFieldMapper<UnitMeasurement> {
      @Override
      public UnitMeasurement map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        // Any of the three strings missing from the reply fails the constructor's checks.
        return new UnitMeasurement(__typename, id, name);
      }
    }
  }

  /**
   * One payment against a sale. Its currency and payment mode become enums, and it may link to an
   * Order.
   */
  public static class WorkshopsalepaymentSet {
    /**
     * Unlike dateCreated on WorkshopSale, dateCreatedTimestamp is a plain optional string with no
     * custom type. amountCurrency and paymentMode are read as strings for later enum conversion.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<Condition>emptyList()),
        ResponseField.forDouble("amount", "amount", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("amountCurrency", "amountCurrency", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("dateCreatedTimestamp", "dateCreatedTimestamp", null, true, Collections.<Condition>emptyList()),
        ResponseField.forString("paymentMode", "paymentMode", null, false, Collections.<Condition>emptyList()),
        ResponseField.forObject("order", "order", null, true, Collections.<Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String id;

    /**
     * Primitive, because amount is marked non-optional here, while the sale's own amount is a
     * nullable Double.
     */
    final double amount;

    final @NotNull WorkshopSalePaymentAmountCurrency amountCurrency;

    final @Nullable String dateCreatedTimestamp;

    final @NotNull WorkshopSalePaymentPaymentMode paymentMode;

    /**
     * Null when the payment has no linked order.
     */
    final @Nullable Order order;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public WorkshopsalepaymentSet(@NotNull String __typename, @NotNull String id, double amount,
        @NotNull WorkshopSalePaymentAmountCurrency amountCurrency,
        @Nullable String dateCreatedTimestamp,
        @NotNull WorkshopSalePaymentPaymentMode paymentMode, @Nullable Order order) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.amount = amount;
      this.amountCurrency = Utils.checkNotNull(amountCurrency, "amountCurrency == null");
      this.dateCreatedTimestamp = dateCreatedTimestamp;
      this.paymentMode = Utils.checkNotNull(paymentMode, "paymentMode == null");
      this.order = order;
    }

    public @NotNull String id() {
      return this.id;
    }

    public double amount() {
      return this.amount;
    }

    public @Nullable String dateCreatedTimestamp() {
      return this.dateCreatedTimestamp;
    }

    public @NotNull WorkshopSalePaymentPaymentMode paymentMode() {
      return this.paymentMode;
    }

    public @Nullable Order order() {
      return this.order;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeDouble($responseFields[2], amount);
          // rawValue() gives the string form that WorkshopSalePaymentAmountCurrency.safeValueOf
          // reads back in the mapper.
          writer.writeString($responseFields[3], amountCurrency.rawValue());
          writer.writeString($responseFields[4], dateCreatedTimestamp);
          writer.writeString($responseFields[5], paymentMode.rawValue());
          writer.writeObject($responseFields[6], order != null ? order.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "WorkshopsalepaymentSet{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "amount=" + amount + ", "
          + "amountCurrency=" + amountCurrency + ", "
          + "dateCreatedTimestamp=" + dateCreatedTimestamp + ", "
          + "paymentMode=" + paymentMode + ", "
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
      if (o instanceof WorkshopsalepaymentSet) {
        WorkshopsalepaymentSet that = (WorkshopsalepaymentSet) o;
        // The amount is compared by bit pattern, the same way as the double fields on
        // WorkshopSale.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && Double.doubleToLongBits(this.amount) == Double.doubleToLongBits(that.amount)
         && this.amountCurrency.equals(that.amountCurrency)
         && ((this.dateCreatedTimestamp == null) ? (that.dateCreatedTimestamp == null) : this.dateCreatedTimestamp.equals(that.dateCreatedTimestamp))
         && this.paymentMode.equals(that.paymentMode)
         && ((this.order == null) ? (that.order == null) : this.order.equals(that.order));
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
        h ^= Double.valueOf(amount).hashCode();
        h *= 1000003;
        h ^= amountCurrency.hashCode();
        h *= 1000003;
        h ^= (dateCreatedTimestamp == null) ? 0 : dateCreatedTimestamp.hashCode();
        h *= 1000003;
        h ^= paymentMode.hashCode();
        h *= 1000003;
        h ^= (order == null) ? 0 : order.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reuses one Order.Mapper for every payment this mapper reads.
     */
    public static final class Mapper implements ResponseFieldMapper<WorkshopsalepaymentSet> {
      final Order.Mapper orderFieldMapper = new Order.Mapper();

      @Override
      public WorkshopsalepaymentSet map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        // readDouble is unboxed into a primitive, so a missing amount throws NullPointerException
        // here.
        final double amount = reader.readDouble($responseFields[2]);
        final String amountCurrency = reader.readString($responseFields[3]);
        final String dateCreatedTimestamp = reader.readString($responseFields[4]);
        final String paymentMode = reader.readString($responseFields[5]);
        final Order order = reader.readObject($responseFields[6], new ResponseReader.ObjectReader<Order>() {
          @Override
          public Order read(ResponseReader reader) {
            return orderFieldMapper.map(reader);
          }
        });
        // Both enum strings follow the same rule as in WorkshopSale: null is passed through and
        // rejected by checkNotNull, and any other value goes through safeValueOf.
        return new WorkshopsalepaymentSet(__typename, id, amount, amountCurrency != null ? WorkshopSalePaymentAmountCurrency.safeValueOf(amountCurrency) : null, dateCreatedTimestamp, paymentMode != null ? WorkshopSalePaymentPaymentMode.safeValueOf(paymentMode) : null, order);
      }
    }
  }

  /**
   * The order a payment belongs to. Its id is a GraphQL Int rather than the ID custom type. Order
   * status and type stay plain strings rather than enums.
   */
  public static class Order {
    /**
     * Only totalPaid is optional. Every other field is required, and id and orderValue are stored
     * as primitives.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forInt("id", "id", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("name", "name", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("code", "code", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("orderStatus", "orderStatus", null, false, Collections.<Condition>emptyList()),
        ResponseField.forDouble("orderValue", "orderValue", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("orderType", "orderType", null, false, Collections.<Condition>emptyList()),
        ResponseField.forDouble("totalPaid", "totalPaid", null, true, Collections.<Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Primitive int read with readInt, unlike the String ids elsewhere.
     */
    final int id;

    final @NotNull String name;

    final @NotNull String code;

    final @NotNull String orderStatus;

    final double orderValue;

    final @NotNull String orderType;

    /**
     * Null when the reply omits totalPaid. This is distinct from a total of 0.0.
     */
    final @Nullable Double totalPaid;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Order(@NotNull String __typename, int id, @NotNull String name, @NotNull String code,
        @NotNull String orderStatus, double orderValue, @NotNull String orderType,
        @Nullable Double totalPaid) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.name = Utils.checkNotNull(name, "name == null");
      this.code = Utils.checkNotNull(code, "code == null");
      this.orderStatus = Utils.checkNotNull(orderStatus, "orderStatus == null");
      this.orderValue = orderValue;
      this.orderType = Utils.checkNotNull(orderType, "orderType == null");
      this.totalPaid = totalPaid;
    }

    public int id() {
      return this.id;
    }

    public @NotNull String code() {
      return this.code;
    }

    public @NotNull String orderType() {
      return this.orderType;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The int id is autoboxed for writeInt.
          writer.writeInt($responseFields[1], id);
          writer.writeString($responseFields[2], name);
          writer.writeString($responseFields[3], code);
          writer.writeString($responseFields[4], orderStatus);
          writer.writeDouble($responseFields[5], orderValue);
          writer.writeString($responseFields[6], orderType);
          writer.writeDouble($responseFields[7], totalPaid);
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
          + "orderStatus=" + orderStatus + ", "
          + "orderValue=" + orderValue + ", "
          + "orderType=" + orderType + ", "
          + "totalPaid=" + totalPaid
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
        return this.__typename.equals(that.__typename)
         && this.id == that.id
         && this.name.equals(that.name)
         && this.code.equals(that.code)
         && this.orderStatus.equals(that.orderStatus)
         && Double.doubleToLongBits(this.orderValue) == Double.doubleToLongBits(that.orderValue)
         && this.orderType.equals(that.orderType)
         && ((this.totalPaid == null) ? (that.totalPaid == null) : this.totalPaid.equals(that.totalPaid));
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
        // The int id is XORed in directly, since an int's hash is the value itself. Example: id 5
        // flips only the bits of 5 in the running hash before the next multiplication.
        h ^= id;
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= code.hashCode();
        h *= 1000003;
        h ^= orderStatus.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(orderValue).hashCode();
        h *= 1000003;
        h ^= orderType.hashCode();
        h *= 1000003;
        h ^= (totalPaid == null) ? 0 : totalPaid.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Order> {
      @Override
      public Order map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readInt returns an Integer that is unboxed into an int, so a missing id throws
        // NullPointerException here.
        final int id = reader.readInt($responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final String code = reader.readString($responseFields[3]);
        final String orderStatus = reader.readString($responseFields[4]);
        // Unboxed into a primitive like id, so orderValue must be present.
        final double orderValue = reader.readDouble($responseFields[5]);
        final String orderType = reader.readString($responseFields[6]);
        // Kept boxed, so a missing totalPaid stays null instead of failing.
        final Double totalPaid = reader.readDouble($responseFields[7]);
        return new Order(__typename, id, name, code, orderStatus, orderValue, orderType, totalPaid);
      }
    }
  }
}
