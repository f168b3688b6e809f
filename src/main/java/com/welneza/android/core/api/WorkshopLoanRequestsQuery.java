/*
 * Sends a GraphQL query for one workshop's asset-finance requests and turns the JSON reply into
 * immutable value objects, each holding its machine, quantities, timestamps, notes and status. The
 * workshop id goes in through the constructor or Builder, and Variables carries it both as a map
 * and as a marshaller that writes it as the Int variable named in QUERY_DOCUMENT. parse hands the
 * reply to SimpleOperationResponseParser, which drives Data.Mapper. That mapper reads the list and
 * passes each element to AssetFinanceRequest.Mapper, which reads the nested machine with
 * Machine.Mapper. Each value class reads and writes by position in its static $responseFields
 * array and caches toString and hashCode after first use.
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
import com.welneza.android.core.api.type.AssetFinanceMachineRequestAfStatus;
import com.welneza.android.core.api.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;

/**
 * The asset-finance requests of one workshop. The timestamps are seconds since the epoch as
 * text, e.g. "1600000000.0".
 */
public final class WorkshopLoanRequestsQuery implements Query<WorkshopLoanRequestsQuery.Data, WorkshopLoanRequestsQuery.Data, WorkshopLoanRequestsQuery.Variables> {
  /**
   * SHA-256 of QUERY_DOCUMENT; returned by operationId().
   */
  public static final String OPERATION_ID = "518f4cfcaf327de77431923e6d2fe515879a9ba726fb6cf82dbfe2548f136239";

  /**
   * Each field selected here needs an entry with the same response name in the matching
   * $responseFields array, because the mappers look values up by those names. The $workshopID name
   * must also match the key that Variables writes.
   */
  public static final String QUERY_DOCUMENT = "query WorkshopLoanRequests($workshopID: Int!) {\n"
      + "  assetFinanceRequest(workshopId: $workshopID) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    machine {\n"
      + "      __typename\n"
      + "      id\n"
      + "      name\n"
      + "    }\n"
      + "    quantityRequested\n"
      + "    quantityApproved\n"
      + "    quantityConfirmed\n"
      + "    dateRequestedTimestamp\n"
      + "    dateApprovedTimestamp\n"
      + "    notes\n"
      + "    status\n"
      + "  }\n"
      + "}";

  /**
   * One shared instance, returned by name(); its text matches the operation name in
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "WorkshopLoanRequests";
    }
  };

  /**
   * Built once in the constructor and returned as-is by variables(), so a query's workshop id
   * never changes; to ask about another workshop, create a new query.
   */
  private final WorkshopLoanRequestsQuery.Variables variables;

  public WorkshopLoanRequestsQuery(int workshopID) {
    variables = new WorkshopLoanRequestsQuery.Variables(workshopID);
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
   * Data serves as both the raw and the wrapped result type, so the value passes through
   * unchanged.
   */
  @Override
  public WorkshopLoanRequestsQuery.Data wrapData(WorkshopLoanRequestsQuery.Data data) {
    return data;
  }

  @Override
  public WorkshopLoanRequestsQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new mapper on each call. The mapper chain holds only nested mappers and no per-reply
   * state, so a mapper can also be reused across replies.
   */
  @Override
  public ResponseFieldMapper<WorkshopLoanRequestsQuery.Data> responseFieldMapper() {
    return new WorkshopLoanRequestsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Reads the whole reply from source and maps its data through responseFieldMapper().
   * scalarTypeAdapters decides how custom scalars, such as the id fields typed CustomType.ID, are
   * converted.
   */
  @Override
  public Response<WorkshopLoanRequestsQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Same as the two-argument form, but with ScalarTypeAdapters.DEFAULT in place of a
   * caller-supplied adapter set.
   */
  @Override
  public Response<WorkshopLoanRequestsQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  public static final class Builder {
    /**
     * Starts at the int default 0, so calling build() without workshopID(...) first queries
     * workshop 0.
     */
    private int workshopID;

    Builder() {
    }

    public Builder workshopID(int workshopID) {
      this.workshopID = workshopID;
      return this;
    }

    public WorkshopLoanRequestsQuery build() {
      return new WorkshopLoanRequestsQuery(workshopID);
    }
  }

  /**
   * Exposes the single variable in two ways, as valueMap() and as marshaller(). Both use the key
   * "workshopID", which must stay equal to the variable name in QUERY_DOCUMENT and to the
   * variableName in Data's field arguments.
   */
  public static final class Variables extends Operation.Variables {
    private final int workshopID;

    /**
     * Filled only in the constructor. LinkedHashMap keeps insertion order, so iteration order is
     * stable.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(int workshopID) {
      this.workshopID = workshopID;
      this.valueMap.put("workshopID", workshopID);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the stored variable can't be changed through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeInt("workshopID", workshopID);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Holds the single list field. Its workshopId argument is a variable reference (kind Variable)
     * to workshopID, which ties it to the key in Variables. The true flag marks the list as
     * optional, so a null list is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("assetFinanceRequest", "assetFinanceRequest", new UnmodifiableMapBuilder<String, Object>(1)
        .put("workshopId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "workshopID")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<AssetFinanceRequest> assetFinanceRequest;

    /**
     * $toString, $hashCode and $hashCodeMemoized are filled lazily by toString() and hashCode().
     * They are volatile so a value cached by one thread is visible to others.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<AssetFinanceRequest> assetFinanceRequest) {
      this.assetFinanceRequest = assetFinanceRequest;
    }

    public List<AssetFinanceRequest> assetFinanceRequest() {
      return this.assetFinanceRequest;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the list under $responseFields[0]. Each element writes itself as a nested
          // object through its own marshaller, in list order.
          writer.writeList($responseFields[0], assetFinanceRequest, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                // The ListWriter receives an untyped List, so each item is cast; anything other
                // than AssetFinanceRequest in the list would throw ClassCastException here.
                listItemWriter.writeObject(((AssetFinanceRequest) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // Built on first call and reused afterwards. Two threads racing here each build an equal
      // string, so the race does no harm.
      if ($toString == null) {
        $toString = "Data{"
          + "assetFinanceRequest=" + assetFinanceRequest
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
        // The comparison is null-safe because the list is optional. Non-null lists compare element
        // by element through AssetFinanceRequest.equals.
        return ((this.assetFinanceRequest == null) ? (that.assetFinanceRequest == null) : this.assetFinanceRequest.equals(that.assetFinanceRequest));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // $hashCode is written before the flag is set, and both are volatile, so a thread that sees
      // the flag also sees the hash. Example: with a null list, h = 1 * 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (assetFinanceRequest == null) ? 0 : assetFinanceRequest.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every list element.
       */
      final AssetFinanceRequest.Mapper assetFinanceRequestFieldMapper = new AssetFinanceRequest.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readList calls the ListReader once per element. Each element is read as an object and
        // handed to the shared nested mapper, so the result keeps the server's order.
        final List<AssetFinanceRequest> assetFinanceRequest = reader.readList($responseFields[0], new ResponseReader.ListReader<AssetFinanceRequest>() {
          @Override
          public AssetFinanceRequest read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<AssetFinanceRequest>() {
              @Override
              public AssetFinanceRequest read(ResponseReader reader) {
                return assetFinanceRequestFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(assetFinanceRequest);
      }
    }
  }

  public static class AssetFinanceRequest {
    /**
     * Entries 0 to 9 are fetched by index in map() and marshaller(), and index 1 is cast to
     * CustomTypeField, so inserting or moving an entry breaks both. The false (required) flags on
     * __typename, id and status match the checkNotNull calls in the constructor.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("machine", "machine", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("quantityRequested", "quantityRequested", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("quantityApproved", "quantityApproved", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("quantityConfirmed", "quantityConfirmed", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("dateRequestedTimestamp", "dateRequestedTimestamp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("dateApprovedTimestamp", "dateApprovedTimestamp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("notes", "notes", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final Machine machine;

    final Integer quantityRequested;

    final Integer quantityApproved;

    final Integer quantityConfirmed;

    final String dateRequestedTimestamp;

    final String dateApprovedTimestamp;

    final String notes;

    final AssetFinanceMachineRequestAfStatus status;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * __typename, id and status must be non-null, or checkNotNull throws with the given message.
     * The other fields take null for absent values.
     */
    public AssetFinanceRequest(String __typename, String id, Machine machine, Integer quantityRequested, Integer quantityApproved, Integer quantityConfirmed, String dateRequestedTimestamp, String dateApprovedTimestamp, String notes, AssetFinanceMachineRequestAfStatus status) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.machine = machine;
      this.quantityRequested = quantityRequested;
      this.quantityApproved = quantityApproved;
      this.quantityConfirmed = quantityConfirmed;
      this.dateRequestedTimestamp = dateRequestedTimestamp;
      this.dateApprovedTimestamp = dateApprovedTimestamp;
      this.notes = notes;
      this.status = Utils.checkNotNull(status, "status == null");
    }

    public String id() {
      return this.id;
    }

    public Machine machine() {
      return this.machine;
    }

    public Integer quantityRequested() {
      return this.quantityRequested;
    }

    public Integer quantityApproved() {
      return this.quantityApproved;
    }

    public Integer quantityConfirmed() {
      return this.quantityConfirmed;
    }

    public String dateRequestedTimestamp() {
      return this.dateRequestedTimestamp;
    }

    public String dateApprovedTimestamp() {
      return this.dateApprovedTimestamp;
    }

    public String notes() {
      return this.notes;
    }

    public AssetFinanceMachineRequestAfStatus status() {
      return this.status;
    }

    /**
     * Writes the fields in the same order as $responseFields. A null machine is written as a null
     * object, and status goes back out as its raw text from rawValue(); the constructor guarantees
     * status isn't null.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeObject($responseFields[2], machine != null ? machine.marshaller() : null);
          writer.writeInt($responseFields[3], quantityRequested);
          writer.writeInt($responseFields[4], quantityApproved);
          writer.writeInt($responseFields[5], quantityConfirmed);
          writer.writeString($responseFields[6], dateRequestedTimestamp);
          writer.writeString($responseFields[7], dateApprovedTimestamp);
          writer.writeString($responseFields[8], notes);
          writer.writeString($responseFields[9], status.rawValue());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AssetFinanceRequest{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "machine=" + machine + ", "
          + "quantityRequested=" + quantityRequested + ", "
          + "quantityApproved=" + quantityApproved + ", "
          + "quantityConfirmed=" + quantityConfirmed + ", "
          + "dateRequestedTimestamp=" + dateRequestedTimestamp + ", "
          + "dateApprovedTimestamp=" + dateApprovedTimestamp + ", "
          + "notes=" + notes + ", "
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
      if (o instanceof AssetFinanceRequest) {
        AssetFinanceRequest that = (AssetFinanceRequest) o;
        // Required fields are compared directly because the constructor rules out null. Optional
        // fields use null-safe comparisons, so two nulls count as equal.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.machine == null) ? (that.machine == null) : this.machine.equals(that.machine))
         && ((this.quantityRequested == null) ? (that.quantityRequested == null) : this.quantityRequested.equals(that.quantityRequested))
         && ((this.quantityApproved == null) ? (that.quantityApproved == null) : this.quantityApproved.equals(that.quantityApproved))
         && ((this.quantityConfirmed == null) ? (that.quantityConfirmed == null) : this.quantityConfirmed.equals(that.quantityConfirmed))
         && ((this.dateRequestedTimestamp == null) ? (that.dateRequestedTimestamp == null) : this.dateRequestedTimestamp.equals(that.dateRequestedTimestamp))
         && ((this.dateApprovedTimestamp == null) ? (that.dateApprovedTimestamp == null) : this.dateApprovedTimestamp.equals(that.dateApprovedTimestamp))
         && ((this.notes == null) ? (that.notes == null) : this.notes.equals(that.notes))
         && this.status.equals(that.status);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each step multiplies by 1000003 and XORs in the next field's hash, using 0 for null; int
      // overflow just wraps. Example: after the first field, h = 1000003 ^ __typename.hashCode().
      // The fields are mixed in the same order they are listed in equals.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (machine == null) ? 0 : machine.hashCode();
        h *= 1000003;
        h ^= (quantityRequested == null) ? 0 : quantityRequested.hashCode();
        h *= 1000003;
        h ^= (quantityApproved == null) ? 0 : quantityApproved.hashCode();
        h *= 1000003;
        h ^= (quantityConfirmed == null) ? 0 : quantityConfirmed.hashCode();
        h *= 1000003;
        h ^= (dateRequestedTimestamp == null) ? 0 : dateRequestedTimestamp.hashCode();
        h *= 1000003;
        h ^= (dateApprovedTimestamp == null) ? 0 : dateApprovedTimestamp.hashCode();
        h *= 1000003;
        h ^= (notes == null) ? 0 : notes.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AssetFinanceRequest> {
      /**
       * Created once per mapper and reused for every request it reads.
       */
      final Machine.Mapper machineFieldMapper = new Machine.Mapper();

      @Override
      public AssetFinanceRequest map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The id is read through readCustomType, so its conversion depends on the scalar adapters
        // passed to parse.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        // The ObjectReader runs only for a present machine; a null machine value yields null,
        // which the constructor accepts.
        final Machine machine = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Machine>() {
          @Override
          public Machine read(ResponseReader reader) {
            return machineFieldMapper.map(reader);
          }
        });
        final Integer quantityRequested = reader.readInt($responseFields[3]);
        final Integer quantityApproved = reader.readInt($responseFields[4]);
        final Integer quantityConfirmed = reader.readInt($responseFields[5]);
        final String dateRequestedTimestamp = reader.readString($responseFields[6]);
        final String dateApprovedTimestamp = reader.readString($responseFields[7]);
        final String notes = reader.readString($responseFields[8]);
        // Status arrives as text and is turned into the enum with safeValueOf. When the text is
        // null, null is passed on and the constructor's status check throws.
        final String statusStr = reader.readString($responseFields[9]);
        return new AssetFinanceRequest(__typename, id, machine, quantityRequested, quantityApproved, quantityConfirmed, dateRequestedTimestamp, dateApprovedTimestamp, notes, statusStr != null ? AssetFinanceMachineRequestAfStatus.safeValueOf(statusStr) : null);
      }
    }
  }

  /**
   * All three fields are required, so each Machine built by its mapper has a non-null __typename,
   * id and name.
   */
  public static class Machine {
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

    public Machine(String __typename, String id, String name) {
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
        $toString = "Machine{"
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
      if (o instanceof Machine) {
        Machine that = (Machine) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.name.equals(that.name);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Follows the same multiply-then-XOR scheme as AssetFinanceRequest, but with no null
      // branches, since every field is required.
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

    public static final class Mapper implements ResponseFieldMapper<Machine> {
      @Override
      public Machine map(ResponseReader reader) {
        // Stateless, so one instance can be shared; it reads the three fields in the same order as
        // $responseFields.
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        return new Machine(__typename, id, name);
      }
    }
  }
}
