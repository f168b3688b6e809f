/*
 * Describes a GraphQL query for one workshop, chosen by id, that also asks the server for a value
 * computed from a date. The constructor or the Builder fixes both inputs in Variables. Its
 * marshaller writes the id as Int and the date through the CustomType.DATE scalar adapter. parse
 * hands the response to Apollo's parser, which uses responseFieldMapper: Data.Mapper reads the
 * aliased loanCheck object and hands its fields to LoanCheck.Mapper. Data and LoanCheck are
 * immutable results that can be written back through their marshallers, and both cache toString
 * and hashCode after the first call.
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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.BufferedSource;

public final class LoanEligibiltyCheckQuery implements Query<LoanEligibiltyCheckQuery.Data, LoanEligibiltyCheckQuery.Data, LoanEligibiltyCheckQuery.Variables> {
  /**
   * Name Apollo uses to identify this operation; it matches the name declared in queryDocument.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "LoanEligibiltyCheck";
    }
  };

  private final LoanEligibiltyCheckQuery.Variables variables;

  /**
   * workshopID is a primitive and cannot be null, so only date is checked, before Variables is
   * built; a null date fails here with the message given.
   */
  public LoanEligibiltyCheckQuery(int workshopID, Date date) {
    Utils.checkNotNull(date, "date == null");
    variables = new LoanEligibiltyCheckQuery.Variables(workshopID, date);
  }

  @Override
  public String operationId() {
    return "567cfd095fb018cd4020cefe085dd0f315a1a5724104cbb50bec87ece8f076e5";
  }

  /**
   * The workshop field is aliased to loanCheck and name to workshop; these aliases are the
   * response names that the $responseFields tables below read.
   */
  @Override
  public String queryDocument() {
    return "query LoanEligibiltyCheck($workshopID: Int!, $date: Date!) {\n"
        + "  loanCheck: workshop(workshopId: $workshopID) {\n"
        + "    __typename\n"
        + "    workshop: name\n"
        + "    dateCreatedTimestamp\n"
        + "    poValueFromDuration(duration: $date)\n"
        + "    artisanCount\n"
        + "  }\n"
        + "}";
  }

  @Override
  public LoanEligibiltyCheckQuery.Data wrapData(LoanEligibiltyCheckQuery.Data data) {
    return data;
  }

  @Override
  public LoanEligibiltyCheckQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<LoanEligibiltyCheckQuery.Data> responseFieldMapper() {
    return new LoanEligibiltyCheckQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<LoanEligibiltyCheckQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<LoanEligibiltyCheckQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the inputs one at a time; workshopID stays 0 if it is never set, while date must be
   * set before build.
   */
  public static final class Builder {
    private int workshopID;

    private Date date;

    Builder() {
    }

    public Builder workshopID(int workshopID) {
      this.workshopID = workshopID;
      return this;
    }

    public Builder date(Date date) {
      this.date = date;
      return this;
    }

    public LoanEligibiltyCheckQuery build() {
      // A builder with no date fails here, as with builder().workshopID(7).build();
      // builder().date(d).build() succeeds with workshopID 0.
      Utils.checkNotNull(date, "date == null");
      return new LoanEligibiltyCheckQuery(workshopID, date);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Insertion order keeps workshopID before date in the map, and transient leaves the map out of
     * Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final int workshopID;

    private final Date date;

    Variables(int workshopID, Date date) {
      this.workshopID = workshopID;
      this.date = date;
      this.valueMap.put("workshopID", workshopID);
      this.valueMap.put("date", date);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the stored inputs cannot be changed through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // These names must match the $workshopID and $date variables declared in queryDocument;
          // date is converted by the adapter registered for CustomType.DATE.
          writer.writeInt("workshopID", workshopID);
          writer.writeCustom("date", CustomType.DATE, date);
        }
      };
    }
  }

  /**
   * The root query that gets a single workshop object
   */
  public static class Data implements Operation.Data {
    /**
     * One entry: response name loanCheck for field workshop, whose workshopId argument is bound to
     * the workshopID variable; the true flag marks the object optional, so a null loanCheck is
     * accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("loanCheck", "workshop", new UnmodifiableMapBuilder<String, Object>(1)
        .put("workshopId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "workshopID")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final LoanCheck loanCheck;

    /**
     * Caches for toString and hashCode; transient keeps them out of the serialized form, and
     * volatile makes a value one thread writes visible to others.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(LoanCheck loanCheck) {
      this.loanCheck = loanCheck;
    }

    public LoanCheck loanCheck() {
      return this.loanCheck;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Passes null instead of a nested marshaller when there is no loanCheck, so the object
          // is written as null.
          writer.writeObject($responseFields[0], loanCheck != null ? loanCheck.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Two threads may each build the string, but since loanCheck is final both get the same
      // text.
      if ($toString == null) {
        $toString = "Data{"
          + "loanCheck=" + loanCheck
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
        // Two Data objects are equal when both loanCheck values are null or the two are equal.
        return ((this.loanCheck == null) ? (that.loanCheck == null) : this.loanCheck.equals(that.loanCheck));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Starts at 1 * 1000003 and XORs in the child's hash, so a null loanCheck gives 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (loanCheck == null) ? 0 : loanCheck.hashCode();
        $hashCode = h;
        // The flag is written after the hash, so a thread that reads the flag as true also sees
        // the stored hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once with this Mapper and reused for every map call.
       */
      final LoanCheck.Mapper loanCheckFieldMapper = new LoanCheck.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The callback runs for the nested object and maps it with the shared child mapper; the
        // result may be null, since the field is optional.
        final LoanCheck loanCheck = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<LoanCheck>() {
          @Override
          public LoanCheck read(ResponseReader reader) {
            return loanCheckFieldMapper.map(reader);
          }
        });
        return new Data(loanCheck);
      }
    }
  }

  public static class LoanCheck {
    /**
     * The marshaller and the Mapper address these entries by index 0 to 4, so the order must stay.
     * The false flag makes __typename and workshop (the aliased name field) required.
     * poValueFromDuration takes its duration argument from the date variable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("workshop", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("dateCreatedTimestamp", "dateCreatedTimestamp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("poValueFromDuration", "poValueFromDuration", new UnmodifiableMapBuilder<String, Object>(1)
        .put("duration", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "date")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("artisanCount", "artisanCount", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String workshop;

    final String dateCreatedTimestamp;

    final Double poValueFromDuration;

    final Integer artisanCount;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public LoanCheck(String __typename, String workshop,
        String dateCreatedTimestamp, Double poValueFromDuration,
        Integer artisanCount) {
      // Only the two required fields are checked, so a null __typename or workshop fails at
      // construction instead of later in equals or hashCode.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.workshop = Utils.checkNotNull(workshop, "workshop == null");
      this.dateCreatedTimestamp = dateCreatedTimestamp;
      this.poValueFromDuration = poValueFromDuration;
      this.artisanCount = artisanCount;
    }

    public String dateCreatedTimestamp() {
      return this.dateCreatedTimestamp;
    }

    public Double poValueFromDuration() {
      return this.poValueFromDuration;
    }

    /**
     * Workshop Artisan Count
     */
    public Integer artisanCount() {
      return this.artisanCount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes in the same index order as $responseFields; the optional values are passed on
          // as they are, null included.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], workshop);
          writer.writeString($responseFields[2], dateCreatedTimestamp);
          writer.writeDouble($responseFields[3], poValueFromDuration);
          writer.writeInt($responseFields[4], artisanCount);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "LoanCheck{"
          + "__typename=" + __typename + ", "
          + "workshop=" + workshop + ", "
          + "dateCreatedTimestamp=" + dateCreatedTimestamp + ", "
          + "poValueFromDuration=" + poValueFromDuration + ", "
          + "artisanCount=" + artisanCount
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof LoanCheck) {
        LoanCheck that = (LoanCheck) o;
        // __typename and workshop are compared directly, since the constructor ensures they are
        // non-null; the other three fields treat two nulls as equal.
        return (this.__typename.equals(that.__typename))
         && (this.workshop.equals(that.workshop))
         && ((this.dateCreatedTimestamp == null) ? (that.dateCreatedTimestamp == null) : this.dateCreatedTimestamp.equals(that.dateCreatedTimestamp))
         && ((this.poValueFromDuration == null) ? (that.poValueFromDuration == null) : this.poValueFromDuration.equals(that.poValueFromDuration))
         && ((this.artisanCount == null) ? (that.artisanCount == null) : this.artisanCount.equals(that.artisanCount));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Five rounds of multiplying by 1000003 and XORing one field, in declaration order; a null
        // optional field adds 0.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= workshop.hashCode();
        h *= 1000003;
        h ^= (dateCreatedTimestamp == null) ? 0 : dateCreatedTimestamp.hashCode();
        h *= 1000003;
        h ^= (poValueFromDuration == null) ? 0 : poValueFromDuration.hashCode();
        h *= 1000003;
        h ^= (artisanCount == null) ? 0 : artisanCount.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LoanCheck> {
      @Override
      public LoanCheck map(ResponseReader reader) {
        // Reads in the order of $responseFields; a null __typename or workshop in the response
        // makes the constructor below fail.
        final String __typename = reader.readString($responseFields[0]);
        final String workshop = reader.readString($responseFields[1]);
        final String dateCreatedTimestamp = reader.readString($responseFields[2]);
        final Double poValueFromDuration = reader.readDouble($responseFields[3]);
        final Integer artisanCount = reader.readInt($responseFields[4]);
        return new LoanCheck(__typename, workshop, dateCreatedTimestamp, poValueFromDuration, artisanCount);
      }
    }
  }
}
