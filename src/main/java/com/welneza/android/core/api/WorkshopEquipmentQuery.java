/*
 * Defines a GraphQL query that fetches one workshop by integer id, along with the ids of its
 * equipment, plus the Apollo plumbing that sends it and turns the reply into value objects. A
 * caller creates the query, directly or through Builder, which fixes a Variables holding
 * workshopId; Apollo serialises those through Variables.marshaller and sends QUERY_DOCUMENT. On
 * reply, parse hands the JSON to Data.Mapper, which delegates to Workshop.Mapper and then, for
 * each list item, to Equipment.Mapper. Each response class keeps a static $responseFields array
 * whose index order is shared by its mapper and its marshaller, so reading and writing stay in
 * step.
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
 * The equipment list of one workshop, read through the same workshop root field as
 * LoanEligibiltyCheckQuery.
 */
public final class WorkshopEquipmentQuery implements Query<WorkshopEquipmentQuery.Data, WorkshopEquipmentQuery.Data, WorkshopEquipmentQuery.Variables> {
  /**
   * SHA-256 of QUERY_DOCUMENT; returned by operationId().
   */
  public static final String OPERATION_ID = "7cc5b6db1a4f3e459d384fc8bde8557169dabca7f7e9eff7abe10ba26273400a";

  /**
   * The selection here must match the $responseFields arrays below field for field; __typename is
   * requested at each object level because the Workshop and Equipment constructors require it to
   * be non-null.
   */
  public static final String QUERY_DOCUMENT = "query WorkshopEquipment($workshopId: Int!) {\n"
      + "  workshop(workshopId: $workshopId) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    equipments {\n"
      + "      __typename\n"
      + "      id\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * One shared instance; name() gives the operation name declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "WorkshopEquipment";
    }
  };

  /**
   * Fixed at construction and never replaced, so querying a different workshop needs a new query
   * instance.
   */
  private final WorkshopEquipmentQuery.Variables variables;

  public WorkshopEquipmentQuery(int workshopId) {
    variables = new WorkshopEquipmentQuery.Variables(workshopId);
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
  public WorkshopEquipmentQuery.Data wrapData(WorkshopEquipmentQuery.Data data) {
    // The query's data type and its wrapped type are the same class, so the parsed Data is
    // returned unchanged.
    return data;
  }

  @Override
  public WorkshopEquipmentQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<WorkshopEquipmentQuery.Data> responseFieldMapper() {
    return new WorkshopEquipmentQuery.Data.Mapper();
  }

  /**
   * Offered alongside the public constructor; both paths end in the same Variables.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<WorkshopEquipmentQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    // Apollo's parser reads the response and builds the data through responseFieldMapper, so
    // Data.Mapper drives all field reading.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<WorkshopEquipmentQuery.Data> parse(BufferedSource source) throws IOException {
    // Uses the default scalar adapters; callers with their own adapter for CustomType.ID need the
    // two-argument form.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  public static final class Builder {
    /**
     * A primitive int defaults to 0, so calling build() without a prior workshopId call yields a
     * query for workshop 0 rather than failing.
     */
    private int workshopId;

    Builder() {
    }

    public Builder workshopId(int workshopId) {
      this.workshopId = workshopId;
      return this;
    }

    public WorkshopEquipmentQuery build() {
      return new WorkshopEquipmentQuery(workshopId);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final int workshopId;

    /**
     * Insertion-ordered map kept in parallel with the field for Apollo's generic access to
     * variables; transient keeps it out of Java serialisation.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(int workshopId) {
      this.workshopId = workshopId;
      // The key must equal the $workshopId variable name in QUERY_DOCUMENT and the variableName in
      // Data's argument map, or the value would not reach the server.
      this.valueMap.put("workshopId", workshopId);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the map cannot drift from the workshopId field.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the variable as a GraphQL Int under the same name used in valueMap.
          writer.writeInt("workshopId", workshopId);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single root field takes its workshopId argument as a variable reference rather than a
     * literal, so the value comes from Variables when the request is made; the true flag marks
     * workshop as optional, letting Data hold null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("workshop", "workshop", new UnmodifiableMapBuilder<String, Object>(1)
        .put("workshopId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "workshopId")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final Workshop workshop;

    /**
     * These caches depend on all data fields being final; volatile makes a value written by one
     * thread visible to others, and two threads racing at most compute the same value twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(Workshop workshop) {
      this.workshop = workshop;
    }

    public Workshop workshop() {
      return this.workshop;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null workshop is written as null instead of calling marshaller() on it.
          writer.writeObject($responseFields[0], workshop != null ? workshop.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused afterwards, which is valid because workshop never
      // changes.
      if ($toString == null) {
        $toString = "Data{"
          + "workshop=" + workshop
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
        // Two Data objects are equal when both workshops are null or Workshop.equals reports them
        // equal.
        return ((this.workshop == null) ? (that.workshop == null) : this.workshop.equals(that.workshop));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Multiply-then-xor over each field; for a null workshop the result is 1 * 1000003 ^ 0 =
      // 1000003, and overflow simply wraps in int arithmetic.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (workshop == null) ? 0 : workshop.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for each response that mapper reads.
       */
      final Workshop.Mapper workshopFieldMapper = new Workshop.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous ObjectReader adapts Apollo's callback style to Workshop.Mapper, which
        // reads the nested object's own fields.
        final Workshop workshop = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Workshop>() {
          @Override
          public Workshop read(ResponseReader reader) {
            return workshopFieldMapper.map(reader);
          }
        });
        return new Data(workshop);
      }
    }
  }

  public static class Workshop {
    /**
     * Indices 0 and 1 are required (false flag) and index 2 is optional; the Mapper and marshaller
     * address these by position, so reordering the array would mix up fields.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("equipments", "equipments", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    /**
     * May be null when the server sends no list; equals and hashCode treat null as a distinct
     * value.
     */
    final List<Equipment> equipments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Workshop(String __typename, String id, List<Equipment> equipments) {
      // A missing __typename or id fails here with the given message instead of producing a
      // partial Workshop.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.equipments = equipments;
    }

    public List<Equipment> equipments() {
      return this.equipments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          // Each list element is written through its own Equipment marshaller, so nested objects
          // keep the same field layout as when they were read.
          writer.writeList($responseFields[2], equipments, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Equipment) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Workshop{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "equipments=" + equipments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Workshop) {
        Workshop that = (Workshop) o;
        // __typename and id are non-null by construction, so they are compared directly; only
        // equipments needs a null check.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.equipments == null) ? (that.equipments == null) : this.equipments.equals(that.equipments));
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
        // A null list contributes 0, so Workshops that lack a list but match on the other fields
        // hash alike.
        h ^= (equipments == null) ? 0 : equipments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Workshop> {
      /**
       * Created once and reused for every item of the equipments list.
       */
      final Equipment.Mapper equipmentFieldMapper = new Equipment.Mapper();

      @Override
      public Workshop map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        // For each list element, the item reader opens the nested object and passes it to
        // Equipment.Mapper.
        final List<Equipment> equipments = reader.readList($responseFields[2], new ResponseReader.ListReader<Equipment>() {
          @Override
          public Equipment read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Equipment>() {
              @Override
              public Equipment read(ResponseReader reader) {
                return equipmentFieldMapper.map(reader);
              }
            });
          }
        });
        // A null __typename or id from the reader surfaces here as a constructor failure.
        return new Workshop(__typename, id, equipments);
      }
    }
  }

  public static class Equipment {
    /**
     * Same positional contract as Workshop: index 0 is __typename and index 1 is the id, both
     * required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Equipment(String __typename, String id) {
      // Only __typename and id are kept, and both must be present.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public String id() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Equipment{"
          + "__typename=" + __typename + ", "
          + "id=" + id
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Equipment) {
        Equipment that = (Equipment) o;
        // Two Equipment objects are equal exactly when both the type name and the id match.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // For example, hash = ((1 * 1000003) ^ hash(__typename)) * 1000003 ^ hash(id), cached after
      // the first call.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Equipment> {
      @Override
      public Equipment map(ResponseReader reader) {
        // Reads in $responseFields order; the id comes through the CustomType.ID mapping as a
        // String.
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new Equipment(__typename, id);
      }
    }
  }
}
