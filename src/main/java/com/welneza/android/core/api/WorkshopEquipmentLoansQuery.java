/*
 * Declares the WorkshopEquipmentLoans GraphQL query, which takes one required string variable,
 * wCode, and maps its response into a tree of immutable value objects. Outgoing requests carry
 * wCode through Variables, whose valueMap and marshaller both publish it under the name that the
 * workshopFunds argument refers to. On the way back, parse drives Data.Mapper. It descends through
 * WorkshopFunds, then each WorkshopFundList edge, each WorkshopFund node, its ToolFund list and
 * each Tool. At every level the Mapper delegates to one child Mapper it holds. Each class keeps a
 * static $responseFields array whose positions its Mapper and marshaller both index, so reordering
 * an entry breaks both.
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
import com.welneza.android.core.api.type.WorkshopFundWfStatus;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;

/**
 * A workshop's equipment loans (workshop funds) as a connection: the aliases workshopFundList
 * (edges) and workshopFund (node) are the response keys. Each fund lists the machines it paid
 * for under toolFund.
 */
public final class WorkshopEquipmentLoansQuery implements Query<WorkshopEquipmentLoansQuery.Data, WorkshopEquipmentLoansQuery.Data, WorkshopEquipmentLoansQuery.Variables> {
  /**
   * SHA-256 of QUERY_DOCUMENT; returned by operationId().
   */
  public static final String OPERATION_ID = "e651c89b65a527e3ce8c72db39c42716c7bd48de0713e1cb2f0cbd950fe5461e";

  /**
   * The aliases workshopFundList and workshopFund become the response keys. The matching
   * ResponseField entries therefore use the alias as their first argument and the schema field
   * name (edges, node) as their second. Renaming an alias here means updating those entries too.
   */
  public static final String QUERY_DOCUMENT = "query WorkshopEquipmentLoans($wCode: String!) {\n"
      + "  workshopFunds(workshop_Code: $wCode) {\n"
      + "    __typename\n"
      + "    workshopFundList: edges {\n"
      + "      __typename\n"
      + "      workshopFund: node {\n"
      + "        __typename\n"
      + "        id\n"
      + "        wid\n"
      + "        principalAmount\n"
      + "        amountDue\n"
      + "        amountPaid\n"
      + "        isRepaid\n"
      + "        wfStatus\n"
      + "        toolFund {\n"
      + "          __typename\n"
      + "          id\n"
      + "          tool {\n"
      + "            __typename\n"
      + "            id\n"
      + "            name\n"
      + "            cost\n"
      + "          }\n"
      + "          quantity\n"
      + "        }\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * Matches the operation name declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "WorkshopEquipmentLoans";
    }
  };

  private final WorkshopEquipmentLoansQuery.Variables variables;

  /**
   * A null wCode is rejected before Variables is built, so every instance carries the required
   * $wCode value.
   */
  public WorkshopEquipmentLoansQuery(String wCode) {
    Utils.checkNotNull(wCode, "wCode == null");
    variables = new WorkshopEquipmentLoansQuery.Variables(wCode);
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
  public WorkshopEquipmentLoansQuery.Data wrapData(WorkshopEquipmentLoansQuery.Data data) {
    return data;
  }

  @Override
  public WorkshopEquipmentLoansQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<WorkshopEquipmentLoansQuery.Data> responseFieldMapper() {
    // A fresh Data.Mapper is built per call. Its child mappers hold no parse state.
    return new WorkshopEquipmentLoansQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<WorkshopEquipmentLoansQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    // Reads the whole response with the supplied adapters, which convert the ID custom scalar read
    // by the WorkshopFund, ToolFund and Tool mappers.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<WorkshopEquipmentLoansQuery.Data> parse(BufferedSource source) throws IOException {
    // Falls back to ScalarTypeAdapters.DEFAULT for the custom scalars.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * wCode may be set any number of times before build(). build() repeats the null check, so an
   * unset code fails there with "wCode == null" instead of producing a query.
   */
  public static final class Builder {
    private String wCode;

    Builder() {
    }

    public Builder wCode(String wCode) {
      this.wCode = wCode;
      return this;
    }

    public WorkshopEquipmentLoansQuery build() {
      Utils.checkNotNull(wCode, "wCode == null");
      return new WorkshopEquipmentLoansQuery(wCode);
    }
  }

  /**
   * Holds the one variable in two forms: valueMap for code that looks variables up by name, and
   * marshaller for writing the JSON variables object.
   */
  public static final class Variables extends Operation.Variables {
    private final String wCode;

    /**
     * LinkedHashMap keeps insertion order, and transient keeps the map out of Java serialization.
     * The key "wCode" must equal the variableName recorded in Data's argument map.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String wCode) {
      this.wCode = wCode;
      this.valueMap.put("wCode", wCode);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot alter the variables of a built query through
      // it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written as a string under the same name the query declares. The constructor path has
          // already rejected null.
          writer.writeString("wCode", wCode);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map records workshop_Code as a reference ("kind" Variable) to the variable
     * named wCode rather than as a literal, matching workshopFunds(workshop_Code: $wCode) in
     * QUERY_DOCUMENT. The fourth argument true makes the whole workshopFunds object nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("workshopFunds", "workshopFunds", new UnmodifiableMapBuilder<String, Object>(1)
        .put("workshop_Code", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "wCode")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final WorkshopFunds workshopFunds;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(WorkshopFunds workshopFunds) {
      this.workshopFunds = workshopFunds;
    }

    public WorkshopFunds workshopFunds() {
      return this.workshopFunds;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null workshopFunds is written as an explicit null, mirroring how Mapper accepts one.
          writer.writeObject($responseFields[0], workshopFunds != null ? workshopFunds.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "workshopFunds=" + workshopFunds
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
        return ((this.workshopFunds == null) ? (that.workshopFunds == null) : this.workshopFunds.equals(that.workshopFunds));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is stored before the volatile flag is set, so a thread that sees the flag true
      // also sees the value. With workshopFunds null the result is 1 * 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (workshopFunds == null) ? 0 : workshopFunds.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final WorkshopFunds.Mapper workshopFundsFieldMapper = new WorkshopFunds.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested object is parsed by workshopFundsFieldMapper, which is created once per
        // Data.Mapper and reused.
        final WorkshopFunds workshopFunds = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<WorkshopFunds>() {
          @Override
          public WorkshopFunds read(ResponseReader reader) {
            return workshopFundsFieldMapper.map(reader);
          }
        });
        return new Data(workshopFunds);
      }
    }
  }

  public static class WorkshopFunds {
    /**
     * The edges field is listed under the response key workshopFundList and is non-nullable
     * (false), unlike the nullable node inside each edge.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("workshopFundList", "edges", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<WorkshopFundList> workshopFundList;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are rejected when null, which lets equals and hashCode dereference them
     * directly.
     */
    public WorkshopFunds(String __typename, List<WorkshopFundList> workshopFundList) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.workshopFundList = Utils.checkNotNull(workshopFundList, "workshopFundList == null");
    }

    public List<WorkshopFundList> workshopFundList() {
      return this.workshopFundList;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each element is cast to WorkshopFundList and asked for its marshaller. The list must
          // therefore hold only non-null WorkshopFundList items.
          writer.writeList($responseFields[1], workshopFundList, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((WorkshopFundList) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "WorkshopFunds{"
          + "__typename=" + __typename + ", "
          + "workshopFundList=" + workshopFundList
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof WorkshopFunds) {
        WorkshopFunds that = (WorkshopFunds) o;
        // List equality is element by element and in order, so the same edges in a different order
        // make two results unequal.
        return this.__typename.equals(that.__typename)
         && this.workshopFundList.equals(that.workshopFundList);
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
        // The list hash depends on element order and on each edge's own memoized hash.
        h ^= workshopFundList.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<WorkshopFunds> {
      final WorkshopFundList.Mapper workshopFundListFieldMapper = new WorkshopFundList.Mapper();

      @Override
      public WorkshopFunds map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readList calls this reader once per array element. Each element is read as an object by
        // the single shared workshopFundListFieldMapper.
        final List<WorkshopFundList> workshopFundList = reader.readList($responseFields[1], new ResponseReader.ListReader<WorkshopFundList>() {
          @Override
          public WorkshopFundList read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<WorkshopFundList>() {
              @Override
              public WorkshopFundList read(ResponseReader reader) {
                return workshopFundListFieldMapper.map(reader);
              }
            });
          }
        });
        return new WorkshopFunds(__typename, workshopFundList);
      }
    }
  }

  public static class WorkshopFundList {
    /**
     * node, aliased as workshopFund, is nullable, so an edge may carry no fund. __typename is
     * required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("workshopFund", "node", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final WorkshopFund workshopFund;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is required; a null workshopFund is kept and handled by the null checks in
     * the marshaller, equals and hashCode.
     */
    public WorkshopFundList(String __typename, WorkshopFund workshopFund) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.workshopFund = workshopFund;
    }

    public WorkshopFund workshopFund() {
      return this.workshopFund;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A missing node is written as an explicit null.
          writer.writeObject($responseFields[1], workshopFund != null ? workshopFund.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "WorkshopFundList{"
          + "__typename=" + __typename + ", "
          + "workshopFund=" + workshopFund
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof WorkshopFundList) {
        WorkshopFundList that = (WorkshopFundList) o;
        return this.__typename.equals(that.__typename)
         && ((this.workshopFund == null) ? (that.workshopFund == null) : this.workshopFund.equals(that.workshopFund));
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
        h ^= (workshopFund == null) ? 0 : workshopFund.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<WorkshopFundList> {
      final WorkshopFund.Mapper workshopFundFieldMapper = new WorkshopFund.Mapper();

      @Override
      public WorkshopFundList map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final WorkshopFund workshopFund = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<WorkshopFund>() {
          @Override
          public WorkshopFund read(ResponseReader reader) {
            return workshopFundFieldMapper.map(reader);
          }
        });
        return new WorkshopFundList(__typename, workshopFund);
      }
    }
  }

  public static class WorkshopFund {
    /**
     * Index 7 (wfStatus) is non-nullable and index 1 is the custom ID. Indices 2 to 6 and 8 may be
     * null, which is why their fields use wrapper types.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("wid", "wid", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("principalAmount", "principalAmount", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("amountDue", "amountDue", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("amountPaid", "amountPaid", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isRepaid", "isRepaid", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("wfStatus", "wfStatus", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("toolFund", "toolFund", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final Integer wid;

    final Double principalAmount;

    final Double amountDue;

    final Double amountPaid;

    final Boolean isRepaid;

    /**
     * Held as an enum rather than its raw string. The constructor guarantees it is non-null, and
     * the marshaller, equals and hashCode rely on that.
     */
    final WorkshopFundWfStatus wfStatus;

    final List<ToolFund> toolFund;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * __typename, id and wfStatus must be non-null. The number and boolean fields use wrapper
     * types, so a missing value stays null instead of becoming 0 or false.
     */
    public WorkshopFund(String __typename, String id, Integer wid, Double principalAmount, Double amountDue, Double amountPaid, Boolean isRepaid, WorkshopFundWfStatus wfStatus, List<ToolFund> toolFund) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.wid = wid;
      this.principalAmount = principalAmount;
      this.amountDue = amountDue;
      this.amountPaid = amountPaid;
      this.isRepaid = isRepaid;
      this.wfStatus = Utils.checkNotNull(wfStatus, "wfStatus == null");
      this.toolFund = toolFund;
    }

    public Integer wid() {
      return this.wid;
    }

    public Double principalAmount() {
      return this.principalAmount;
    }

    public Double amountDue() {
      return this.amountDue;
    }

    public Double amountPaid() {
      return this.amountPaid;
    }

    public Boolean isRepaid() {
      return this.isRepaid;
    }

    public WorkshopFundWfStatus wfStatus() {
      return this.wfStatus;
    }

    public List<ToolFund> toolFund() {
      return this.toolFund;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeInt($responseFields[2], wid);
          writer.writeDouble($responseFields[3], principalAmount);
          writer.writeDouble($responseFields[4], amountDue);
          writer.writeDouble($responseFields[5], amountPaid);
          writer.writeBoolean($responseFields[6], isRepaid);
          // rawValue() is called without a null test, which holds because the constructor rejected
          // a null wfStatus.
          writer.writeString($responseFields[7], wfStatus.rawValue());
          // Each toolFund element is cast to ToolFund and marshalled in list order.
          writer.writeList($responseFields[8], toolFund, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((ToolFund) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "WorkshopFund{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "wid=" + wid + ", "
          + "principalAmount=" + principalAmount + ", "
          + "amountDue=" + amountDue + ", "
          + "amountPaid=" + amountPaid + ", "
          + "isRepaid=" + isRepaid + ", "
          + "wfStatus=" + wfStatus + ", "
          + "toolFund=" + toolFund
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof WorkshopFund) {
        WorkshopFund that = (WorkshopFund) o;
        // Double.equals compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0, unlike
        // ==. The same holds for hashCode below, so the two stay consistent.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.wid == null) ? (that.wid == null) : this.wid.equals(that.wid))
         && ((this.principalAmount == null) ? (that.principalAmount == null) : this.principalAmount.equals(that.principalAmount))
         && ((this.amountDue == null) ? (that.amountDue == null) : this.amountDue.equals(that.amountDue))
         && ((this.amountPaid == null) ? (that.amountPaid == null) : this.amountPaid.equals(that.amountPaid))
         && ((this.isRepaid == null) ? (that.isRepaid == null) : this.isRepaid.equals(that.isRepaid))
         && this.wfStatus.equals(that.wfStatus)
         && ((this.toolFund == null) ? (that.toolFund == null) : this.toolFund.equals(that.toolFund));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Nine fields are folded in, each as h = (h * 1000003) ^ fieldHash. A null field contributes
      // 0, so a fund with every optional field null still hashes on __typename, id and wfStatus.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (wid == null) ? 0 : wid.hashCode();
        h *= 1000003;
        h ^= (principalAmount == null) ? 0 : principalAmount.hashCode();
        h *= 1000003;
        h ^= (amountDue == null) ? 0 : amountDue.hashCode();
        h *= 1000003;
        h ^= (amountPaid == null) ? 0 : amountPaid.hashCode();
        h *= 1000003;
        h ^= (isRepaid == null) ? 0 : isRepaid.hashCode();
        h *= 1000003;
        h ^= wfStatus.hashCode();
        h *= 1000003;
        h ^= (toolFund == null) ? 0 : toolFund.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<WorkshopFund> {
      final ToolFund.Mapper toolFundFieldMapper = new ToolFund.Mapper();

      @Override
      public WorkshopFund map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        // The boxed readers return null for an absent value, which passes straight through to the
        // nullable fields.
        final Integer wid = reader.readInt($responseFields[2]);
        final Double principalAmount = reader.readDouble($responseFields[3]);
        final Double amountDue = reader.readDouble($responseFields[4]);
        final Double amountPaid = reader.readDouble($responseFields[5]);
        final Boolean isRepaid = reader.readBoolean($responseFields[6]);
        final String wfStatusStr = reader.readString($responseFields[7]);
        // A null toolFund array yields a null list. Otherwise each element is parsed by the one
        // toolFundFieldMapper held by this Mapper.
        final List<ToolFund> toolFund = reader.readList($responseFields[8], new ResponseReader.ListReader<ToolFund>() {
          @Override
          public ToolFund read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<ToolFund>() {
              @Override
              public ToolFund read(ResponseReader reader) {
                return toolFundFieldMapper.map(reader);
              }
            });
          }
        });
        // A null raw status is passed on as null, which the constructor rejects with "wfStatus ==
        // null", so a fund without a status fails the whole mapping. A present value is converted
        // through WorkshopFundWfStatus.safeValueOf.
        return new WorkshopFund(__typename, id, wid, principalAmount, amountDue, amountPaid, isRepaid, wfStatusStr != null ? WorkshopFundWfStatus.safeValueOf(wfStatusStr) : null, toolFund);
      }
    }
  }

  public static class ToolFund {
    /**
     * quantity is non-nullable and maps to a primitive int. tool is nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("tool", "tool", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("quantity", "quantity", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final Tool tool;

    /**
     * As a primitive int, quantity has no null state. equals compares it with ==, and hashCode
     * XORs the value in directly.
     */
    final int quantity;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * __typename and id are checked for null; tool may be null and quantity cannot be.
     */
    public ToolFund(String __typename, String id, Tool tool, int quantity) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.tool = tool;
      this.quantity = quantity;
    }

    public Tool tool() {
      return this.tool;
    }

    public int quantity() {
      return this.quantity;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeObject($responseFields[2], tool != null ? tool.marshaller() : null);
          writer.writeInt($responseFields[3], quantity);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ToolFund{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "tool=" + tool + ", "
          + "quantity=" + quantity
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ToolFund) {
        ToolFund that = (ToolFund) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.tool == null) ? (that.tool == null) : this.tool.equals(that.tool))
         && this.quantity == that.quantity;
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
        h ^= (tool == null) ? 0 : tool.hashCode();
        h *= 1000003;
        // Worked example: with quantity 3, the value after the multiply step is XORed with 3,
        // which flips its two lowest bits.
        h ^= quantity;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ToolFund> {
      final Tool.Mapper toolFieldMapper = new Tool.Mapper();

      @Override
      public ToolFund map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final Tool tool = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Tool>() {
          @Override
          public Tool read(ResponseReader reader) {
            return toolFieldMapper.map(reader);
          }
        });
        // readInt returns an Integer that is unboxed into the int local. A null quantity in the
        // response therefore throws NullPointerException here, before the constructor runs.
        final int quantity = reader.readInt($responseFields[3]);
        return new ToolFund(__typename, id, tool, quantity);
      }
    }
  }

  public static class Tool {
    /**
     * Unlike Workshop.name, name here is non-nullable (false). cost is the only optional field.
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

    /**
     * name joins __typename and id as required, so equals and hashCode use it without null tests.
     * Only cost may be null.
     */
    public Tool(String __typename, String id, String name, Double cost) {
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
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], name);
          writer.writeDouble($responseFields[3], cost);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tool{"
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
      if (o instanceof Tool) {
        Tool that = (Tool) o;
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.name.equals(that.name)
         && ((this.cost == null) ? (that.cost == null) : this.cost.equals(that.cost));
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
        h *= 1000003;
        // A null cost contributes 0, so two tools that differ only by cost null versus a cost
        // whose hash is 0 collide, although equals still tells them apart.
        h ^= (cost == null) ? 0 : cost.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Tool> {
      @Override
      public Tool map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        // cost is read as a boxed Double, so an absent value stays null.
        final Double cost = reader.readDouble($responseFields[3]);
        return new Tool(__typename, id, name, cost);
      }
    }
  }
}
