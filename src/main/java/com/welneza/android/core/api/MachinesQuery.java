/*
 * Describes the parameterless Machines GraphQL query and turns its JSON reply into immutable Java
 * objects. The Apollo runtime asks operationId() or queryDocument() for what to send, and
 * responseFieldMapper() for how to read the reply. parse() follows the same path directly from a
 * byte source. Data.Mapper reads the machines list and hands each element to Machine.Mapper, and
 * each marshaller() writes the fields back out in the same order. Both directions index into the
 * $responseFields arrays, so those arrays, the mappers and the marshallers must be kept in step.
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
 * Every machine a workshop can hold or ask to finance. cost is boxed, since callers call
 * floatValue() on it.
 */
public final class MachinesQuery implements Query<MachinesQuery.Data, MachinesQuery.Data, Operation.Variables> {
  /**
   * SHA-256 of QUERY_DOCUMENT; returned by operationId().
   */
  public static final String OPERATION_ID = "be5a9bbd2bbe3f08c2ba1cdff0c2ce23d28a19314614bcdd0e99ac03b18a65e5";

  public static final String QUERY_DOCUMENT = "query Machines {\n"
      + "  machines {\n"
      + "    __typename\n"
      + "    id\n"
      + "    name\n"
      + "    cost\n"
      + "  }\n"
      + "}";

  /**
   * Reports Machines, the same name that follows the query keyword in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "Machines";
    }
  };

  private final Operation.Variables variables;

  public MachinesQuery() {
    // The query declares no variables, so the shared empty instance is what gets sent.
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
   * Data serves as both the raw and the wrapped result type, so the data is handed back as it
   * came.
   */
  @Override
  public MachinesQuery.Data wrapData(MachinesQuery.Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<MachinesQuery.Data> responseFieldMapper() {
    return new MachinesQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<MachinesQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Falls back to ScalarTypeAdapters.DEFAULT, so the ID custom scalar is decoded by the default
   * adapters.
   */
  @Override
  public Response<MachinesQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Takes no settings; build() returns a plain new MachinesQuery.
   */
  public static final class Builder {
    Builder() {
    }

    public MachinesQuery build() {
      return new MachinesQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One entry. Its optional flag is true, so machines may be null and callers have to check for
     * it.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("machines", "machines", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<Machine> machines;

    /**
     * Built on the first toString() call and reused after that. If two threads race, both build an
     * equal string, so it does not matter which one is kept.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<Machine> machines) {
      this.machines = machines;
    }

    public List<Machine> machines() {
      return this.machines;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeList($responseFields[0], machines, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Machine) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "machines=" + machines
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
        return ((this.machines == null) ? (that.machines == null) : this.machines.equals(that.machines));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Memoized on the first call. For a null list, h = 1 * 1000003 ^ 0 = 1000003. The cached
      // value reflects the list contents at that first call, so later changes to that list are not
      // picked up.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (machines == null) ? 0 : machines.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Machine.Mapper machineFieldMapper = new Machine.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readList calls the inner reader once per element. Each element is read as an object and
        // mapped by the one shared machineFieldMapper, keeping the reply's order.
        final List<Machine> machines = reader.readList($responseFields[0], new ResponseReader.ListReader<Machine>() {
          @Override
          public Machine read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Machine>() {
              @Override
              public Machine read(ResponseReader reader) {
                return machineFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(machines);
      }
    }
  }

  public static class Machine {
    /**
     * Order matters: indexes 0 to 3 are used by both Mapper.map and marshaller(). Only cost is
     * marked optional; the other three are declared non-null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("cost", "cost", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final String name;

    final Double cost;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Machine(String __typename, String id, String name, Double cost) {
      // Required fields are checked here, so a reply missing __typename, id or name stops the
      // mapping instead of yielding a partial Machine. cost may stay null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.cost = cost;
    }

    public String id() {
      return this.id;
    }

    public String name() {
      return this.name;
    }

    public Double cost() {
      return this.cost;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // id is a custom scalar (CustomType.ID), so it goes through writeCustom and the scalar
          // adapters rather than writeString.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], name);
          writer.writeDouble($responseFields[3], cost);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Machine{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name + ", "
          + "cost=" + cost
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
        // __typename takes part in equality, so two machines with the same id but different
        // reported types are unequal. A null cost only equals another null cost.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.name.equals(that.name)
         && ((this.cost == null) ? (that.cost == null) : this.cost.equals(that.cost));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field folds in as h = (h * 1000003) ^ fieldHash, wrapping on int overflow. A null
      // cost contributes 0 to the last XOR.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= (cost == null) ? 0 : cost.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Machine> {
      @Override
      public Machine map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ID custom scalar is read back as a String.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final Double cost = reader.readDouble($responseFields[3]);
        return new Machine(__typename, id, name, cost);
      }
    }
  }
}
