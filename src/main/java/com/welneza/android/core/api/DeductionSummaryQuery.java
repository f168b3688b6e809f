/*
 * Describes one GraphQL query, run with the Apollo client library, that fetches three summaries
 * for a single workshop code: a credit-note amount due, sale totals and fund totals. A caller
 * builds the query from a non-null wCode, directly or through Builder, and the client sends
 * QUERY_DOCUMENT with the values from Variables. The client reads the response with Data.Mapper,
 * which hands each nested object to its own Mapper and builds immutable value objects. Each
 * response class keeps a static $responseFields array that is the shared schema: its marshaller
 * writes fields by index and its Mapper reads them by the same index, so both must follow the
 * array order.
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
 * Operation whose raw data type and wrapped result type are both Data, so no conversion layer sits
 * between parsing and the caller; the only per-instance state is the immutable Variables object.
 */
public final class DeductionSummaryQuery implements Query<DeductionSummaryQuery.Data, DeductionSummaryQuery.Data, DeductionSummaryQuery.Variables> {
  /**
   * Opaque identifier handed out by operationId(); nothing in this class derives it or checks it
   * against QUERY_DOCUMENT at runtime.
   */
  public static final String OPERATION_ID = "7ab64d217b42296b8a810caacdfb2996255717c47a8b3313b803651405dab360";

  /**
   * All three root fields take the same $wCode argument, and every selection asks for __typename,
   * which each nested constructor requires to be non-null. The field names and their order here
   * match the $responseFields arrays that Data and the three summary classes use to read and write
   * responses.
   */
  public static final String QUERY_DOCUMENT = "query DeductionSummary($wCode: String!) {\n"
      + "  creditNoteSummary(workshopCode: $wCode) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    amountDue\n"
      + "  }\n"
      + "  workshopSaleSummary(workshopCode: $wCode) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    totalBorrowed\n"
      + "    totalPaid\n"
      + "    totalDue\n"
      + "    totalWrittenOff\n"
      + "  }\n"
      + "  workshopFundSummary(workshopCode: $wCode) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    totalBorrowed\n"
      + "    totalPaid\n"
      + "    totalDue\n"
      + "  }\n"
      + "}";

  /**
   * Single shared instance returned by name(); its value matches the operation name written after
   * the query keyword in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "DeductionSummary";
    }
  };

  /**
   * Built once in the constructor and never replaced, so every call to variables() returns the
   * same object.
   */
  private final DeductionSummaryQuery.Variables variables;

  /**
   * Rejects a null code here so that Variables and its marshaller can always write wCode as a
   * present string.
   */
  public DeductionSummaryQuery(String wCode) {
    Utils.checkNotNull(wCode, "wCode == null");
    variables = new DeductionSummaryQuery.Variables(wCode);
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
  public DeductionSummaryQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on each call; the mapper holds only its three nested mappers, so a
   * fresh one per parse costs little and shares no state between responses.
   */
  @Override
  public ResponseFieldMapper<DeductionSummaryQuery.Data> responseFieldMapper() {
    return new DeductionSummaryQuery.Data.Mapper();
  }

  @Override
  public DeductionSummaryQuery.Data wrapData(DeductionSummaryQuery.Data data) {
    return data;
  }

  /**
   * Builder leaves wCode unset until the caller gives one; build() fails if it is still null.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Passes this operation to the Apollo parser, which reads the JSON from source and builds Data
   * through responseFieldMapper(); the adapters are used only for custom scalars, and this query
   * reads nothing but strings and doubles.
   */
  @Override
  public Response<DeductionSummaryQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<DeductionSummaryQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Mutable holder that collects the query argument before construction; it is not shared across
   * threads by anything shown here.
   */
  public static final class Builder {
    private String wCode;

    Builder() {
    }

    /**
     * A later call replaces the earlier value, and null is accepted at this point, with the check
     * left until build().
     */
    public Builder wCode(String wCode) {
      this.wCode = wCode;
      return this;
    }

    /**
     * Checks for null here as well as in the constructor, so a missing code fails at build time
     * with the same message.
     */
    public DeductionSummaryQuery build() {
      Utils.checkNotNull(wCode, "wCode == null");
      return new DeductionSummaryQuery(wCode);
    }
  }

  /**
   * Carries the one query argument in two forms: a name-to-value map for valueMap() and a
   * marshaller that writes the same value into the request.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Insertion-ordered and transient, so it is left out of Java serialization of the Variables
     * object; it is filled once in the constructor and never changed afterwards.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String wCode;

    Variables(String wCode) {
      this.wCode = wCode;
      valueMap.put("wCode", wCode);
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
          writer.writeString("wCode", wCode);
        }
      };
    }
  }

  /**
   * Top-level result holding the three root objects; any of them can be null because each root
   * field is declared optional in $responseFields.
   */
  public static class Data implements Operation.Data {
    /**
     * Each entry names a root field and marks it optional, and its argument map says that
     * workshopCode takes its value from the variable wCode rather than from a literal, which lets
     * Apollo resolve the real argument from the operation variables. Index 0, 1 and 2 are used
     * directly by marshaller() and Mapper.map().
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("creditNoteSummary", "creditNoteSummary", new UnmodifiableMapBuilder<String, Object>(1)
        .put("workshopCode", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "wCode")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("workshopSaleSummary", "workshopSaleSummary", new UnmodifiableMapBuilder<String, Object>(1)
        .put("workshopCode", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "wCode")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("workshopFundSummary", "workshopFundSummary", new UnmodifiableMapBuilder<String, Object>(1)
        .put("workshopCode", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "wCode")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Fields stay package-visible and final; only the public accessors below are meant for callers
     * outside the package.
     */
    final CreditNoteSummary creditNoteSummary;

    final WorkshopSaleSummary workshopSaleSummary;

    final WorkshopFundSummary workshopFundSummary;

    /**
     * Cached string, built on the first toString() call; this is valid because every field it
     * reads is final.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Written after $hashCode, so a thread that reads this volatile flag as true also sees the
     * stored hash; a race between threads only recomputes the same value.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(CreditNoteSummary creditNoteSummary, WorkshopSaleSummary workshopSaleSummary,
        WorkshopFundSummary workshopFundSummary) {
      this.creditNoteSummary = creditNoteSummary;
      this.workshopSaleSummary = workshopSaleSummary;
      this.workshopFundSummary = workshopFundSummary;
    }

    public CreditNoteSummary creditNoteSummary() {
      return this.creditNoteSummary;
    }

    public WorkshopSaleSummary workshopSaleSummary() {
      return this.workshopSaleSummary;
    }

    public WorkshopFundSummary workshopFundSummary() {
      return this.workshopFundSummary;
    }

    /**
     * Turns the object back into response form in the $responseFields order, for example when
     * Apollo writes the result to its cache.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null nested object is written as a null marshaller, which records the optional field
          // as null instead of skipping it.
          writer.writeObject($responseFields[0], creditNoteSummary != null ? creditNoteSummary.marshaller() : null);
          writer.writeObject($responseFields[1], workshopSaleSummary != null ? workshopSaleSummary.marshaller() : null);
          writer.writeObject($responseFields[2], workshopFundSummary != null ? workshopFundSummary.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Two threads may both see null and build the string twice; both results are equal because
      // the fields never change.
      if ($toString == null) {
        $toString = "Data{"
          + "creditNoteSummary=" + creditNoteSummary + ", "
          + "workshopSaleSummary=" + workshopSaleSummary + ", "
          + "workshopFundSummary=" + workshopFundSummary
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      // Same-reference shortcut; otherwise equality needs the other object to be a Data and all
      // three summaries to match, with two nulls counting as equal.
      if (o == this) {
        return true;
      }
      if (o instanceof DeductionSummaryQuery.Data) {
        DeductionSummaryQuery.Data that = (DeductionSummaryQuery.Data) o;
        // Each null check comes before equals(), so a missing summary on one side gives false
        // instead of throwing.
        return ((this.creditNoteSummary == null) ? (that.creditNoteSummary == null) : this.creditNoteSummary.equals(that.creditNoteSummary))
         && ((this.workshopSaleSummary == null) ? (that.workshopSaleSummary == null) : this.workshopSaleSummary.equals(that.workshopSaleSummary))
         && ((this.workshopFundSummary == null) ? (that.workshopFundSummary == null) : this.workshopFundSummary.equals(that.workshopFundSummary));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is computed only once, and the multiply-then-xor chain gives each field a
      // different weight by its position. For example, h starts at 1 and becomes 1000003 after the
      // first multiply, and a null creditNoteSummary xors in 0 and leaves it at 1000003. Int
      // overflow in the later multiplies wraps, which is allowed.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (creditNoteSummary == null) ? 0 : creditNoteSummary.hashCode();
        h *= 1000003;
        h ^= (workshopSaleSummary == null) ? 0 : workshopSaleSummary.hashCode();
        h *= 1000003;
        h ^= (workshopFundSummary == null) ? 0 : workshopFundSummary.hashCode();
        // The value is stored before the flag is set; the reverse order would let another thread
        // see the flag and read a hash of 0 that was never computed.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Builds Data by reading the three root fields in array order and handing each nested object
     * to the mapper for its type.
     */
    public static final class Mapper implements ResponseFieldMapper<DeductionSummaryQuery.Data> {
      final CreditNoteSummary.Mapper creditNoteSummaryFieldMapper = new CreditNoteSummary.Mapper();

      final WorkshopSaleSummary.Mapper workshopSaleSummaryFieldMapper = new WorkshopSaleSummary.Mapper();

      final WorkshopFundSummary.Mapper workshopFundSummaryFieldMapper = new WorkshopFundSummary.Mapper();

      @Override
      public DeductionSummaryQuery.Data map(ResponseReader reader) {
        // Apollo calls the ObjectReader with a reader positioned on the nested object; the
        // anonymous class only sends it to the matching field mapper, so the nested parse logic
        // stays in one place per type.
        final CreditNoteSummary creditNoteSummary = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CreditNoteSummary>() {
          @Override
          public CreditNoteSummary read(ResponseReader reader) {
            return creditNoteSummaryFieldMapper.map(reader);
          }
        });
        final WorkshopSaleSummary workshopSaleSummary = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<WorkshopSaleSummary>() {
          @Override
          public WorkshopSaleSummary read(ResponseReader reader) {
            return workshopSaleSummaryFieldMapper.map(reader);
          }
        });
        final WorkshopFundSummary workshopFundSummary = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<WorkshopFundSummary>() {
          @Override
          public WorkshopFundSummary read(ResponseReader reader) {
            return workshopFundSummaryFieldMapper.map(reader);
          }
        });
        // The constructor has no null checks, so any summary the response left out or set to null
        // stays null in Data.
        return new DeductionSummaryQuery.Data(creditNoteSummary, workshopSaleSummary, workshopFundSummary);
      }
    }
  }

  /**
   * Credit-note part of the response: a required type name, plus an optional id and an optional
   * amount due that may be null when the server omits it.
   */
  public static class CreditNoteSummary {
    /**
     * __typename is the only non-optional field (false); id and amountDue are optional. Index
     * order here is the order in which marshaller() writes and Mapper reads.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("id", "id", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("amountDue", "amountDue", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final Double amountDue;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public CreditNoteSummary(String __typename, String id,
        Double amountDue) {
      // Enforces the non-optional __typename at construction, so equals() and hashCode() can call
      // __typename methods without a null guard.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.amountDue = amountDue;
    }

    public Double amountDue() {
      return this.amountDue;
    }

    /**
     * Writes the three fields in $responseFields order; writeDouble takes the boxed value, so a
     * null amount is written as null and not as zero.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], id);
          writer.writeDouble($responseFields[2], amountDue);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CreditNoteSummary{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "amountDue=" + amountDue
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreditNoteSummary) {
        CreditNoteSummary that = (CreditNoteSummary) o;
        // Double.equals compares bit patterns, so NaN equals NaN and 0.0 does not equal -0.0;
        // hashCode() follows the same rule through Double.hashCode().
        return this.__typename.equals(that.__typename)
         && ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
         && ((this.amountDue == null) ? (that.amountDue == null) : this.amountDue.equals(that.amountDue));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // No null branch is needed here because the constructor rejected a null type name.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (amountDue == null) ? 0 : amountDue.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Stateless mapper that reads the three fields by index; a missing __typename ends in the
     * constructor failing instead of in an object with a null type name.
     */
    public static final class Mapper implements ResponseFieldMapper<CreditNoteSummary> {
      @Override
      public CreditNoteSummary map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readString($responseFields[1]);
        final Double amountDue = reader.readDouble($responseFields[2]);
        return new CreditNoteSummary(__typename, id, amountDue);
      }
    }
  }

  /**
   * Sale totals for the workshop: a required type name, an optional id and four optional amounts,
   * each of which may be null on its own.
   */
  public static class WorkshopSaleSummary {
    /**
     * Six entries with only __typename required; marshaller() and Mapper use indices 0 to 5, so a
     * new field must go into this array, the writer and the reader in the same position.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("id", "id", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("totalBorrowed", "totalBorrowed", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("totalPaid", "totalPaid", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("totalDue", "totalDue", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("totalWrittenOff", "totalWrittenOff", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final Double totalBorrowed;

    final Double totalPaid;

    final Double totalDue;

    final Double totalWrittenOff;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public WorkshopSaleSummary(String __typename, String id,
        Double totalBorrowed, Double totalPaid, Double totalDue,
        Double totalWrittenOff) {
      // Only __typename is checked; the amounts are stored as given, null included, and nothing
      // checks that they add up to each other.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.totalBorrowed = totalBorrowed;
      this.totalPaid = totalPaid;
      this.totalDue = totalDue;
      this.totalWrittenOff = totalWrittenOff;
    }

    /**
     * Public accessor for the due amount; it returns the boxed value, so callers must handle null
     * before unboxing.
     */
    public Double totalDue() {
      return this.totalDue;
    }

    /**
     * Writes all six values, including those with no public accessor, so a round trip through the
     * cache keeps every total.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], id);
          writer.writeDouble($responseFields[2], totalBorrowed);
          writer.writeDouble($responseFields[3], totalPaid);
          writer.writeDouble($responseFields[4], totalDue);
          writer.writeDouble($responseFields[5], totalWrittenOff);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "WorkshopSaleSummary{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "totalBorrowed=" + totalBorrowed + ", "
          + "totalPaid=" + totalPaid + ", "
          + "totalDue=" + totalDue + ", "
          + "totalWrittenOff=" + totalWrittenOff
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof WorkshopSaleSummary) {
        WorkshopSaleSummary that = (WorkshopSaleSummary) o;
        // Compares all six fields with null-aware checks; as with the other summaries,
        // Double.equals treats NaN as equal to itself and keeps 0.0 apart from -0.0.
        return this.__typename.equals(that.__typename)
         && ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
         && ((this.totalBorrowed == null) ? (that.totalBorrowed == null) : this.totalBorrowed.equals(that.totalBorrowed))
         && ((this.totalPaid == null) ? (that.totalPaid == null) : this.totalPaid.equals(that.totalPaid))
         && ((this.totalDue == null) ? (that.totalDue == null) : this.totalDue.equals(that.totalDue))
         && ((this.totalWrittenOff == null) ? (that.totalWrittenOff == null) : this.totalWrittenOff.equals(that.totalWrittenOff));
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
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (totalBorrowed == null) ? 0 : totalBorrowed.hashCode();
        h *= 1000003;
        h ^= (totalPaid == null) ? 0 : totalPaid.hashCode();
        h *= 1000003;
        h ^= (totalDue == null) ? 0 : totalDue.hashCode();
        h *= 1000003;
        h ^= (totalWrittenOff == null) ? 0 : totalWrittenOff.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads indices 0 to 5 in the same order that marshaller() writes them and passes them to the
     * constructor in its parameter order.
     */
    public static final class Mapper implements ResponseFieldMapper<WorkshopSaleSummary> {
      @Override
      public WorkshopSaleSummary map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readString($responseFields[1]);
        final Double totalBorrowed = reader.readDouble($responseFields[2]);
        final Double totalPaid = reader.readDouble($responseFields[3]);
        final Double totalDue = reader.readDouble($responseFields[4]);
        final Double totalWrittenOff = reader.readDouble($responseFields[5]);
        return new WorkshopSaleSummary(__typename, id, totalBorrowed, totalPaid, totalDue, totalWrittenOff);
      }
    }
  }

  /**
   * Fund totals for the workshop; it has the same shape as WorkshopSaleSummary but without a
   * written-off amount, so it has five fields.
   */
  public static class WorkshopFundSummary {
    /**
     * Five entries with only __typename required; indices 0 to 4 are shared by marshaller() and
     * Mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("id", "id", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("totalBorrowed", "totalBorrowed", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("totalPaid", "totalPaid", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("totalDue", "totalDue", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final Double totalBorrowed;

    final Double totalPaid;

    final Double totalDue;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public WorkshopFundSummary(String __typename, String id,
        Double totalBorrowed, Double totalPaid, Double totalDue) {
      // The same constructor rule as the other summaries: a null type name fails here, and every
      // amount may be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.totalBorrowed = totalBorrowed;
      this.totalPaid = totalPaid;
      this.totalDue = totalDue;
    }

    /**
     * Returns the boxed due amount, which is null when the server sent no value.
     */
    public Double totalDue() {
      return this.totalDue;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], id);
          writer.writeDouble($responseFields[2], totalBorrowed);
          writer.writeDouble($responseFields[3], totalPaid);
          writer.writeDouble($responseFields[4], totalDue);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "WorkshopFundSummary{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "totalBorrowed=" + totalBorrowed + ", "
          + "totalPaid=" + totalPaid + ", "
          + "totalDue=" + totalDue
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof WorkshopFundSummary) {
        WorkshopFundSummary that = (WorkshopFundSummary) o;
        // Null-aware comparison of all five fields, with __typename compared directly because the
        // constructor guarantees it is non-null.
        return this.__typename.equals(that.__typename)
         && ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
         && ((this.totalBorrowed == null) ? (that.totalBorrowed == null) : this.totalBorrowed.equals(that.totalBorrowed))
         && ((this.totalPaid == null) ? (that.totalPaid == null) : this.totalPaid.equals(that.totalPaid))
         && ((this.totalDue == null) ? (that.totalDue == null) : this.totalDue.equals(that.totalDue));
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
        h ^= (id == null) ? 0 : id.hashCode();
        h *= 1000003;
        h ^= (totalBorrowed == null) ? 0 : totalBorrowed.hashCode();
        h *= 1000003;
        h ^= (totalPaid == null) ? 0 : totalPaid.hashCode();
        h *= 1000003;
        h ^= (totalDue == null) ? 0 : totalDue.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the five fields by index and builds the summary; the constructor is what rejects a
     * response that has no type name.
     */
    public static final class Mapper implements ResponseFieldMapper<WorkshopFundSummary> {
      @Override
      public WorkshopFundSummary map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readString($responseFields[1]);
        final Double totalBorrowed = reader.readDouble($responseFields[2]);
        final Double totalPaid = reader.readDouble($responseFields[3]);
        final Double totalDue = reader.readDouble($responseFields[4]);
        return new WorkshopFundSummary(__typename, id, totalBorrowed, totalPaid, totalDue);
      }
    }
  }
}
