/*
 * Declares the WorkshopDetails GraphQL query as an Apollo operation and turns its JSON response
 * into immutable value objects. parse hands the source to SimpleOperationResponseParser, which
 * calls responseFieldMapper(). Data.Mapper then reads the optional workshop object through
 * Workshop.Mapper. Each marshaller writes the same fields back out in the same order. Every nested
 * class keeps a static $responseFields array whose positions its Mapper and its marshaller both
 * index, so the array, both of them and QUERY_DOCUMENT must change together. The query takes no
 * variables, so all instances are interchangeable.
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
import com.welneza.android.core.api.type.WorkshopStatus;

import java.io.IOException;
import java.util.Collections;

import okio.BufferedSource;

/**
 * The signed-in user's workshop. Without a workshopId argument the workshop root field answers
 * for the current user, so the query has no variables.
 */
public final class WorkshopDetailsQuery implements Query<WorkshopDetailsQuery.Data, WorkshopDetailsQuery.Data, Operation.Variables> {
  /**
   * SHA-256 of QUERY_DOCUMENT; returned by operationId().
   */
  public static final String OPERATION_ID = "947b9adc54957c3c8d4653bcec0c01120201796b09d7edd5616725ba376f70c9";

  /**
   * This selection set must match the $responseFields arrays below, field for field. A field added
   * here without a matching ResponseField entry and Mapper read never reaches the value objects.
   */
  public static final String QUERY_DOCUMENT = "query WorkshopDetails {\n"
      + "  workshop {\n"
      + "    __typename\n"
      + "    id\n"
      + "    code\n"
      + "    name\n"
      + "    dateCreated\n"
      + "    status\n"
      + "  }\n"
      + "}";

  /**
   * Matches the operation name declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "WorkshopDetails";
    }
  };

  private final Operation.Variables variables;

  /**
   * Every instance shares Operation.EMPTY_VARIABLES, so two queries differ only by identity.
   */
  public WorkshopDetailsQuery() {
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
   * Data is already the result type, so it is returned unchanged.
   */
  @Override
  public WorkshopDetailsQuery.Data wrapData(WorkshopDetailsQuery.Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<WorkshopDetailsQuery.Data> responseFieldMapper() {
    // A new Data.Mapper is built on each call. It holds only a Workshop.Mapper and keeps no parse
    // state between reads.
    return new WorkshopDetailsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<WorkshopDetailsQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    // Reads the whole response with the given adapters, which convert the ID and DATETIME custom
    // scalars that Workshop.Mapper reads.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<WorkshopDetailsQuery.Data> parse(BufferedSource source) throws IOException {
    // Falls back to ScalarTypeAdapters.DEFAULT for the custom scalars.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Builder carries no settings, so build() is equivalent to calling the public constructor.
   */
  public static final class Builder {
    Builder() {
    }

    public WorkshopDetailsQuery build() {
      return new WorkshopDetailsQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The fourth argument true makes workshop nullable; there are no arguments and no conditions.
     * A null workshop in the response therefore yields a Data whose workshop() is null rather than
     * a failure.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("workshop", "workshop", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final Workshop workshop;

    /**
     * These are lazily filled caches. They are computed once and reused, which stays correct
     * because every field they read is final.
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
          // A null workshop is written as an explicit null rather than skipped, mirroring how
          // Mapper reads it.
          writer.writeObject($responseFields[0], workshop != null ? workshop.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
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
        return ((this.workshop == null) ? (that.workshop == null) : this.workshop.equals(that.workshop));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example: with workshop null, h = 1 * 1000003 = 1000003, and XOR with 0 leaves
      // 1000003. The hash is stored before the volatile flag is set, so a thread that sees the
      // flag true also sees the stored value. A race between threads only recomputes the same
      // number.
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
      final Workshop.Mapper workshopFieldMapper = new Workshop.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject looks up the response key "workshop" and hands the nested reader to
        // workshopFieldMapper. That mapper is created once per Data.Mapper and reused.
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
     * Positions 0 to 5 are fixed, because marshaller and Mapper address fields by index. The casts
     * at 1 and 4 to CustomTypeField rely on those entries being forCustomType. __typename and id
     * are non-null (fourth argument false); the other four may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("code", "code", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("dateCreated", "dateCreated", null, true, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("status", "status", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final String code;

    final String name;

    final String dateCreated;

    final WorkshopStatus status;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * __typename and id are checked because equals and hashCode dereference them without null
     * tests. The other four parameters accept null.
     */
    public Workshop(String __typename, String id, String code, String name, String dateCreated, WorkshopStatus status) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.code = code;
      this.name = name;
      this.dateCreated = dateCreated;
      this.status = status;
    }

    public String id() {
      return this.id;
    }

    public String code() {
      return this.code;
    }

    public String name() {
      return this.name;
    }

    public String dateCreated() {
      return this.dateCreated;
    }

    public WorkshopStatus status() {
      return this.status;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], code);
          writer.writeString($responseFields[3], name);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], dateCreated);
          // status goes out as its raw string, the same form Mapper reads back through
          // safeValueOf.
          writer.writeString($responseFields[5], status != null ? status.rawValue() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Workshop{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "code=" + code + ", "
          + "name=" + name + ", "
          + "dateCreated=" + dateCreated + ", "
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
      if (o instanceof Workshop) {
        Workshop that = (Workshop) o;
        // Nullable fields use a null-aware comparison. __typename and id are compared directly
        // because the constructor guarantees both are non-null.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.code == null) ? (that.code == null) : this.code.equals(that.code))
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && ((this.dateCreated == null) ? (that.dateCreated == null) : this.dateCreated.equals(that.dateCreated))
         && ((this.status == null) ? (that.status == null) : this.status.equals(that.status));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field is folded in as h = (h * 1000003) ^ fieldHash, with null contributing 0. Field
      // order therefore changes the result, and int overflow simply wraps.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (code == null) ? 0 : code.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (dateCreated == null) ? 0 : dateCreated.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Workshop> {
      @Override
      public Workshop map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // id and dateCreated are read with CustomType.ID and CustomType.DATETIME and taken as
        // String. The scalar adapters in use must therefore produce strings for both.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String code = reader.readString($responseFields[2]);
        final String name = reader.readString($responseFields[3]);
        final String dateCreated = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        final String statusStr = reader.readString($responseFields[5]);
        // A missing status stays null; a present raw value is converted through
        // WorkshopStatus.safeValueOf.
        return new Workshop(__typename, id, code, name, dateCreated, statusStr != null ? WorkshopStatus.safeValueOf(statusStr) : null);
      }
    }
  }
}
