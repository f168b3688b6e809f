/*
 * Fetches the credit notes of one workshop, picked by the wCode variable, and turns the JSON
 * answer into a tree of immutable value classes. Data holds CreditNotes, whose creditNoteList
 * holds CreditNoteList edges, each with an optional CreditNote; a note carries its Order, with
 * Product entries that each wrap a Product1, and its CreditnoteredeemSet entries. Each class pairs
 * a $responseFields table with a Mapper that reads fields through those entries and a marshaller()
 * that writes them back in the same index order, so the table, the mapper and the marshaller must
 * change together. Every class caches its toString and hashCode after the first call.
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
 * A workshop's credit notes as a connection, read like MaterialLoansQuery: the aliases
 * creditNoteList (edges) and creditNote (node) are the response keys.
 */
public final class CreditNotesQuery implements Query<CreditNotesQuery.Data, CreditNotesQuery.Data, CreditNotesQuery.Variables> {
  /**
   * SHA-256 of QUERY_DOCUMENT; returned by operationId().
   */
  public static final String OPERATION_ID = "57915fc8139b3cbdcc18cef62996a779c08512789876ad0fd6f99d4b41dd8ac8";

  /**
   * The aliases rename response keys: creditNoteList for edges, creditNote for node and products
   * for purchaseorderproductSet. The $responseFields tables use the alias as response name and the
   * schema name as field name, so changing an alias here means changing both.
   */
  public static final String QUERY_DOCUMENT = "query CreditNotes($wCode: String!) {\n"
      + "  creditNotes(workshop_Code: $wCode) {\n"
      + "    __typename\n"
      + "    creditNoteList: edges {\n"
      + "      __typename\n"
      + "      creditNote: node {\n"
      + "        __typename\n"
      + "        id\n"
      + "        cid\n"
      + "        code\n"
      + "        amount\n"
      + "        amountDue\n"
      + "        description\n"
      + "        isRedeemed\n"
      + "        dateCreatedTimestamp\n"
      + "        order {\n"
      + "          __typename\n"
      + "          id\n"
      + "          name\n"
      + "          code\n"
      + "          orderType\n"
      + "          orderValue\n"
      + "          orderStatus\n"
      + "          totalPaid\n"
      + "          products: purchaseorderproductSet {\n"
      + "            __typename\n"
      + "            id\n"
      + "            product {\n"
      + "              __typename\n"
      + "              id\n"
      + "              img\n"
      + "            }\n"
      + "          }\n"
      + "        }\n"
      + "        creditnoteredeemSet {\n"
      + "          __typename\n"
      + "          id\n"
      + "          amount\n"
      + "        }\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * One shared instance, returned by name() for every query object.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CreditNotes";
    }
  };

  private final CreditNotesQuery.Variables variables;

  /**
   * The query declares $wCode as String!, so null is rejected here with a NullPointerException
   * before any Variables exist.
   */
  public CreditNotesQuery(String wCode) {
    Utils.checkNotNull(wCode, "wCode == null");
    variables = new CreditNotesQuery.Variables(wCode);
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
  public CreditNotesQuery.Data wrapData(CreditNotesQuery.Data data) {
    // Data already serves as the view type, so it is returned unchanged.
    return data;
  }

  @Override
  public CreditNotesQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CreditNotesQuery.Data> responseFieldMapper() {
    // A fresh Data.Mapper per call; it builds its own nested mappers once and reuses them.
    return new CreditNotesQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<CreditNotesQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    // Delegates to Apollo's parser, which maps the data section through responseFieldMapper().
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CreditNotesQuery.Data> parse(BufferedSource source) throws IOException {
    // Uses ScalarTypeAdapters.DEFAULT when the caller gives none.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  public static final class Builder {
    private String wCode;

    Builder() {
    }

    /**
     * Returns the builder for chaining; a later call replaces an earlier value.
     */
    public Builder wCode(String wCode) {
      this.wCode = wCode;
      return this;
    }

    public CreditNotesQuery build() {
      // wCode stays null until wCode() is called, so build() throws here rather than make a query
      // with no workshop; the constructor then checks it again.
      Utils.checkNotNull(wCode, "wCode == null");
      return new CreditNotesQuery(wCode);
    }
  }

  /**
   * A single variable, carried under the key wCode by both valueMap and marshaller(), which
   * matches $wCode in the query.
   */
  public static final class Variables extends Operation.Variables {
    private final String wCode;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String wCode) {
      this.wCode = wCode;
      this.valueMap.put("wCode", wCode);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Unmodifiable view, e.g. {wCode=W12} for new CreditNotesQuery("W12").
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Always written, since the constructor guarantees a non-null wCode.
          writer.writeString("wCode", wCode);
        }
      };
    }
  }

  /**
   * Root of the answer; creditNotes is optional (the true flag), so it is null when the server
   * returns null for the field.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map ties workshop_Code to the variable wCode; it has one entry, which is the
     * size the builder is given.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("creditNotes", "creditNotes", new UnmodifiableMapBuilder<String, Object>(1)
        .put("workshop_Code", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "wCode")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final CreditNotes creditNotes;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * The memoized flag tells a computed hash of 0 apart from one not yet computed; volatile makes
     * the cached values one thread writes visible to others.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(CreditNotes creditNotes) {
      this.creditNotes = creditNotes;
    }

    /**
     * May return null, so callers must check before reading the list.
     */
    public CreditNotes creditNotes() {
      return this.creditNotes;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null creditNotes is written as null; otherwise its own marshaller writes the nested
          // object.
          writer.writeObject($responseFields[0], creditNotes != null ? creditNotes.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Built once and reused, which is possible because every field is final.
        $toString = "Data{"
          + "creditNotes=" + creditNotes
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
        // Null-aware comparison: two Data whose creditNotes are both null are equal.
        return ((this.creditNotes == null) ? (that.creditNotes == null) : this.creditNotes.equals(that.creditNotes));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With null creditNotes the hash is 1 * 1000003 ^ 0 = 1000003.
        h ^= (creditNotes == null) ? 0 : creditNotes.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Kept as a field so that every map() call reuses one nested mapper.
       */
      final CreditNotes.Mapper creditNotesFieldMapper = new CreditNotes.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject steps into the creditNotes JSON object and lets the nested mapper read it; a
        // JSON null comes back as null.
        final CreditNotes creditNotes = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CreditNotes>() {
          @Override
          public CreditNotes read(ResponseReader reader) {
            return creditNotesFieldMapper.map(reader);
          }
        });
        return new Data(creditNotes);
      }
    }
  }

  /**
   * The connection object; its list of edges is required, so it is never null here, though it may
   * be empty.
   */
  public static class CreditNotes {
    /**
     * creditNoteList is the response name and edges the schema field; the false flag makes the
     * list required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("creditNoteList", "edges", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<CreditNoteList> creditNoteList;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public CreditNotes(String __typename, List<CreditNoteList> creditNoteList) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Both fields must be present; a missing list throws NullPointerException.
      this.creditNoteList = Utils.checkNotNull(creditNoteList, "creditNoteList == null");
    }

    public List<CreditNoteList> creditNoteList() {
      return this.creditNoteList;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each item is cast back to CreditNoteList and written through its own marshaller, so
          // the list must hold only that type.
          writer.writeList($responseFields[1], creditNoteList, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((CreditNoteList) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Prints the whole edge list through each element's toString, so the string grows with the
        // number of notes.
        $toString = "CreditNotes{"
          + "__typename=" + __typename + ", "
          + "creditNoteList=" + creditNoteList
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreditNotes) {
        CreditNotes that = (CreditNotes) o;
        // List.equals compares element by element in order, so the same edges in another order are
        // not equal.
        return this.__typename.equals(that.__typename)
         && this.creditNoteList.equals(that.creditNoteList);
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
        // List.hashCode depends on order and on each CreditNoteList hash, which is itself
        // memoized.
        h ^= creditNoteList.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CreditNotes> {
      /**
       * One edge mapper, reused for each element of the array.
       */
      final CreditNoteList.Mapper creditNoteListFieldMapper = new CreditNoteList.Mapper();

      @Override
      public CreditNotes map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readList calls the ListReader once per array element, and each element is an object read
        // by the shared CreditNoteList mapper.
        final List<CreditNoteList> creditNoteList = reader.readList($responseFields[1], new ResponseReader.ListReader<CreditNoteList>() {
          @Override
          public CreditNoteList read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<CreditNoteList>() {
              @Override
              public CreditNoteList read(ResponseReader reader) {
                return creditNoteListFieldMapper.map(reader);
              }
            });
          }
        });
        return new CreditNotes(__typename, creditNoteList);
      }
    }
  }

  /**
   * One edge: a __typename plus an optional node exposed as creditNote.
   */
  public static class CreditNoteList {
    /**
     * creditNote is the response name for node and is optional, so an edge may carry no note.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("creditNote", "node", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final CreditNote creditNote;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is required; creditNote may be null.
     */
    public CreditNoteList(String __typename, CreditNote creditNote) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.creditNote = creditNote;
    }

    /**
     * Null when the edge has no node.
     */
    public CreditNote creditNote() {
      return this.creditNote;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Guards the optional note, which is written as a null object when missing.
          writer.writeObject($responseFields[1], creditNote != null ? creditNote.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CreditNoteList{"
          + "__typename=" + __typename + ", "
          + "creditNote=" + creditNote
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreditNoteList) {
        CreditNoteList that = (CreditNoteList) o;
        // __typename is compared without a null check, since the constructor rejects null.
        return this.__typename.equals(that.__typename)
         && ((this.creditNote == null) ? (that.creditNote == null) : this.creditNote.equals(that.creditNote));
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
        // E.g. for a __typename hash T and no note, h = ((1 * 1000003) ^ T) * 1000003 ^ 0, with
        // the multiplication wrapping to 32 bits.
        h ^= (creditNote == null) ? 0 : creditNote.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CreditNoteList> {
      /**
       * One CreditNote mapper, reused across every edge the list reader visits.
       */
      final CreditNote.Mapper creditNoteFieldMapper = new CreditNote.Mapper();

      @Override
      public CreditNoteList map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // A JSON null node gives a null creditNote, and the mapper is not called.
        final CreditNote creditNote = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<CreditNote>() {
          @Override
          public CreditNote read(ResponseReader reader) {
            return creditNoteFieldMapper.map(reader);
          }
        });
        return new CreditNoteList(__typename, creditNote);
      }
    }
  }

  /**
   * One credit note. The required fields (__typename, id, code, amount, isRedeemed) are either
   * null-checked or primitive, while cid, amountDue, description, dateCreatedTimestamp, order and
   * creditnoteredeemSet may be null.
   */
  public static class CreditNote {
    /**
     * This index order is the one both marshaller() and Mapper.map() follow, from 0 __typename to
     * 10 creditnoteredeemSet; id is the ID custom type, read and written as a String.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("cid", "cid", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("code", "code", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("amount", "amount", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("amountDue", "amountDue", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isRedeemed", "isRedeemed", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("dateCreatedTimestamp", "dateCreatedTimestamp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("order", "order", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("creditnoteredeemSet", "creditnoteredeemSet", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * The ID custom scalar, kept as a String.
     */
    final String id;

    final Integer cid;

    final String code;

    /**
     * Primitive because the field is required; amountDue and the other optional numbers are boxed
     * so that they can be null.
     */
    final double amount;

    final Double amountDue;

    final String description;

    /**
     * Primitive boolean; the field is required, so there is no null case.
     */
    final boolean isRedeemed;

    /**
     * Kept as the raw string the server sends; nothing here parses it into a date.
     */
    final String dateCreatedTimestamp;

    final Order order;

    final List<CreditnoteredeemSet> creditnoteredeemSet;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename, id and code are null-checked; the primitives cannot be null, and the rest
     * are optional.
     */
    public CreditNote(String __typename, String id, Integer cid, String code, double amount, Double amountDue, String description, boolean isRedeemed, String dateCreatedTimestamp, Order order, List<CreditnoteredeemSet> creditnoteredeemSet) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.cid = cid;
      this.code = Utils.checkNotNull(code, "code == null");
      this.amount = amount;
      this.amountDue = amountDue;
      this.description = description;
      this.isRedeemed = isRedeemed;
      this.dateCreatedTimestamp = dateCreatedTimestamp;
      this.order = order;
      this.creditnoteredeemSet = creditnoteredeemSet;
    }

    /**
     * Null when the server sends no cid.
     */
    public Integer cid() {
      return this.cid;
    }

    public String code() {
      return this.code;
    }

    public double amount() {
      return this.amount;
    }

    /**
     * Null when the server sends no amount due.
     */
    public Double amountDue() {
      return this.amountDue;
    }

    public String description() {
      return this.description;
    }

    public boolean isRedeemed() {
      return this.isRedeemed;
    }

    public String dateCreatedTimestamp() {
      return this.dateCreatedTimestamp;
    }

    /**
     * Null when the server returns no order for this note.
     */
    public Order order() {
      return this.order;
    }

    /**
     * May be null as well as empty, since the field is optional.
     */
    public List<CreditnoteredeemSet> creditnoteredeemSet() {
      return this.creditnoteredeemSet;
    }

    /**
     * Writes all eleven fields in table order; the optional order is checked for null before its
     * marshaller is called.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // writeCustom takes a CustomTypeField, and forCustomType built this entry, so the cast
          // holds.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeInt($responseFields[2], cid);
          writer.writeString($responseFields[3], code);
          writer.writeDouble($responseFields[4], amount);
          // The boxed amountDue may be null and is then written as null.
          writer.writeDouble($responseFields[5], amountDue);
          writer.writeString($responseFields[6], description);
          writer.writeBoolean($responseFields[7], isRedeemed);
          writer.writeString($responseFields[8], dateCreatedTimestamp);
          writer.writeObject($responseFields[9], order != null ? order.marshaller() : null);
          // Each redeem entry writes itself through its own marshaller, in list order.
          writer.writeList($responseFields[10], creditnoteredeemSet, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((CreditnoteredeemSet) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Nested objects and lists print through their own cached toString.
        $toString = "CreditNote{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "cid=" + cid + ", "
          + "code=" + code + ", "
          + "amount=" + amount + ", "
          + "amountDue=" + amountDue + ", "
          + "description=" + description + ", "
          + "isRedeemed=" + isRedeemed + ", "
          + "dateCreatedTimestamp=" + dateCreatedTimestamp + ", "
          + "order=" + order + ", "
          + "creditnoteredeemSet=" + creditnoteredeemSet
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreditNote) {
        CreditNote that = (CreditNote) o;
        // Doubles compare by bit pattern, so NaN equals NaN and 0.0 differs from -0.0, consistent
        // with the Double hash below.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.cid == null) ? (that.cid == null) : this.cid.equals(that.cid))
         && this.code.equals(that.code)
         && Double.doubleToLongBits(this.amount) == Double.doubleToLongBits(that.amount)
         && ((this.amountDue == null) ? (that.amountDue == null) : this.amountDue.equals(that.amountDue))
         && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
         && this.isRedeemed == that.isRedeemed
         && ((this.dateCreatedTimestamp == null) ? (that.dateCreatedTimestamp == null) : this.dateCreatedTimestamp.equals(that.dateCreatedTimestamp))
         && ((this.order == null) ? (that.order == null) : this.order.equals(that.order))
         && ((this.creditnoteredeemSet == null) ? (that.creditnoteredeemSet == null) : this.creditnoteredeemSet.equals(that.creditnoteredeemSet));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Eleven fields are folded in table order by multiply-then-xor; null optional fields add
        // 0, and isRedeemed adds Boolean.hashCode, 1231 for true or 1237 for false.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (cid == null) ? 0 : cid.hashCode();
        h *= 1000003;
        h ^= code.hashCode();
        h *= 1000003;
        // Double.hashCode xors the high and low 32 bits of the bit pattern; e.g. an amount of 0.0
        // adds 0.
        h ^= Double.valueOf(amount).hashCode();
        h *= 1000003;
        h ^= (amountDue == null) ? 0 : amountDue.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(isRedeemed).hashCode();
        h *= 1000003;
        h ^= (dateCreatedTimestamp == null) ? 0 : dateCreatedTimestamp.hashCode();
        h *= 1000003;
        h ^= (order == null) ? 0 : order.hashCode();
        h *= 1000003;
        h ^= (creditnoteredeemSet == null) ? 0 : creditnoteredeemSet.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<CreditNote> {
      /**
       * The nested mappers are built once per CreditNote.Mapper and reused for every note it
       * reads.
       */
      final Order.Mapper orderFieldMapper = new Order.Mapper();

      final CreditnoteredeemSet.Mapper creditnoteredeemSetFieldMapper = new CreditnoteredeemSet.Mapper();

      @Override
      public CreditNote map(ResponseReader reader) {
        // Each read looks up its field by response name, so these calls need not follow the order
        // of the keys in the JSON.
        final String __typename = reader.readString($responseFields[0]);
        // readCustomType converts the value through the scalar adapters the parse was given, and
        // the result is stored as a String.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final Integer cid = reader.readInt($responseFields[2]);
        final String code = reader.readString($responseFields[3]);
        // readDouble returns a Double, so unboxing into double throws NullPointerException if it
        // returns null for this required field.
        final double amount = reader.readDouble($responseFields[4]);
        final Double amountDue = reader.readDouble($responseFields[5]);
        final String description = reader.readString($responseFields[6]);
        // Unboxed like amount, so isRedeemed must be present.
        final boolean isRedeemed = reader.readBoolean($responseFields[7]);
        final String dateCreatedTimestamp = reader.readString($responseFields[8]);
        // A null order in the JSON gives null here, and orderFieldMapper is not called.
        final Order order = reader.readObject($responseFields[9], new ResponseReader.ObjectReader<Order>() {
          @Override
          public Order read(ResponseReader reader) {
            return orderFieldMapper.map(reader);
          }
        });
        // A null set in the JSON yields null, while an empty JSON array yields an empty list.
        final List<CreditnoteredeemSet> creditnoteredeemSet = reader.readList($responseFields[10], new ResponseReader.ListReader<CreditnoteredeemSet>() {
          @Override
          public CreditnoteredeemSet read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<CreditnoteredeemSet>() {
              @Override
              public CreditnoteredeemSet read(ResponseReader reader) {
                return creditnoteredeemSetFieldMapper.map(reader);
              }
            });
          }
        });
        // The argument order must match the constructor: amount before amountDue, and isRedeemed
        // before dateCreatedTimestamp.
        return new CreditNote(__typename, id, cid, code, amount, amountDue, description, isRedeemed, dateCreatedTimestamp, order, creditnoteredeemSet);
      }
    }
  }

  /**
   * The order a note belongs to; every field except totalPaid and products is required.
   */
  public static class Order {
    /**
     * id here is a plain Int, unlike the ID-typed ids of CreditNote and Product1; products is the
     * response name for purchaseorderproductSet.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("code", "code", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("orderType", "orderType", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("orderValue", "orderValue", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("orderStatus", "orderStatus", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("totalPaid", "totalPaid", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("products", "purchaseorderproductSet", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Primitive int because the schema field is a required Int.
     */
    final int id;

    final String name;

    final String code;

    final String orderType;

    final double orderValue;

    final String orderStatus;

    /**
     * Boxed; null when the server sends no total paid.
     */
    final Double totalPaid;

    final List<Product> products;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Five strings are null-checked, so a missing __typename, name, code, orderType or orderStatus
     * throws NullPointerException.
     */
    public Order(String __typename, int id, String name, String code, String orderType, double orderValue, String orderStatus, Double totalPaid, List<Product> products) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.name = Utils.checkNotNull(name, "name == null");
      this.code = Utils.checkNotNull(code, "code == null");
      this.orderType = Utils.checkNotNull(orderType, "orderType == null");
      this.orderValue = orderValue;
      this.orderStatus = Utils.checkNotNull(orderStatus, "orderStatus == null");
      this.totalPaid = totalPaid;
      this.products = products;
    }

    public int id() {
      return this.id;
    }

    public String name() {
      return this.name;
    }

    public String code() {
      return this.code;
    }

    public String orderType() {
      return this.orderType;
    }

    public double orderValue() {
      return this.orderValue;
    }

    public String orderStatus() {
      return this.orderStatus;
    }

    public Double totalPaid() {
      return this.totalPaid;
    }

    public List<Product> products() {
      return this.products;
    }

    /**
     * Writes the fields in table order, from 0 __typename to 8 products.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], id);
          writer.writeString($responseFields[2], name);
          writer.writeString($responseFields[3], code);
          writer.writeString($responseFields[4], orderType);
          writer.writeDouble($responseFields[5], orderValue);
          writer.writeString($responseFields[6], orderStatus);
          // writeDouble accepts the boxed totalPaid, so null is written as null.
          writer.writeDouble($responseFields[7], totalPaid);
          // Each Product is written through its own marshaller, in list order.
          writer.writeList($responseFields[8], products, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Product) item).marshaller());
              }
            }
          });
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
          + "orderValue=" + orderValue + ", "
          + "orderStatus=" + orderStatus + ", "
          + "totalPaid=" + totalPaid + ", "
          + "products=" + products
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
        // id compares as an int, and orderValue by bit pattern, like the doubles in CreditNote.
        return this.__typename.equals(that.__typename)
         && this.id == that.id
         && this.name.equals(that.name)
         && this.code.equals(that.code)
         && this.orderType.equals(that.orderType)
         && Double.doubleToLongBits(this.orderValue) == Double.doubleToLongBits(that.orderValue)
         && this.orderStatus.equals(that.orderStatus)
         && ((this.totalPaid == null) ? (that.totalPaid == null) : this.totalPaid.equals(that.totalPaid))
         && ((this.products == null) ? (that.products == null) : this.products.equals(that.products));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Nine fields are folded in table order; the first step alone gives 1 * 1000003 = 1000003
      // before the __typename hash is xored in, and later multiplications wrap to 32 bits.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // An int is xored in as is; e.g. with id 5, h becomes h ^ 5.
        h ^= id;
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= code.hashCode();
        h *= 1000003;
        h ^= orderType.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(orderValue).hashCode();
        h *= 1000003;
        h ^= orderStatus.hashCode();
        h *= 1000003;
        h ^= (totalPaid == null) ? 0 : totalPaid.hashCode();
        h *= 1000003;
        h ^= (products == null) ? 0 : products.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Order> {
      /**
       * One Product mapper, shared by every element of products.
       */
      final Product.Mapper productFieldMapper = new Product.Mapper();

      @Override
      public Order map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Unboxed to int, so a null id would throw here.
        final int id = reader.readInt($responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final String code = reader.readString($responseFields[3]);
        final String orderType = reader.readString($responseFields[4]);
        final double orderValue = reader.readDouble($responseFields[5]);
        final String orderStatus = reader.readString($responseFields[6]);
        // Kept boxed, so a missing totalPaid stays null.
        final Double totalPaid = reader.readDouble($responseFields[7]);
        // Each array element becomes a Product read by the shared mapper; a null list stays null.
        final List<Product> products = reader.readList($responseFields[8], new ResponseReader.ListReader<Product>() {
          @Override
          public Product read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Product>() {
              @Override
              public Product read(ResponseReader reader) {
                return productFieldMapper.map(reader);
              }
            });
          }
        });
        return new Order(__typename, id, name, code, orderType, orderValue, orderStatus, totalPaid, products);
      }
    }
  }

  /**
   * One entry of the order's product set: its own int id and the required product it points to.
   */
  public static class Product {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("product", "product", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int id;

    /**
     * The nested product object; it is required, so it is never null after construction.
     */
    final Product1 product;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Product(String __typename, int id, Product1 product) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      // Required: a missing product object throws NullPointerException.
      this.product = Utils.checkNotNull(product, "product == null");
    }

    public Product1 product() {
      return this.product;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], id);
          // product.marshaller() needs no null check, since the constructor rejects null.
          writer.writeObject($responseFields[2], product.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Product{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "product=" + product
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
         && this.id == that.id
         && this.product.equals(that.product);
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
        h ^= id;
        h *= 1000003;
        // The product hash is taken without a null guard for the same reason.
        h ^= product.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Product> {
      final Product1.Mapper product1FieldMapper = new Product1.Mapper();

      @Override
      public Product map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Unboxed to int, so id must be present.
        final int id = reader.readInt($responseFields[1]);
        // readObject reads the required object, and the mapped Product1 then passes through the
        // constructor's null check.
        final Product1 product = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Product1>() {
          @Override
          public Product1 read(ResponseReader reader) {
            return product1FieldMapper.map(reader);
          }
        });
        return new Product(__typename, id, product);
      }
    }
  }

  /**
   * The product's ID and its optional image; img is the only nullable field.
   */
  public static class Product1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("img", "img", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * ID custom scalar kept as a String, read and written through the forCustomType entry.
     */
    final String id;

    final String img;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * img may be null; __typename and id may not.
     */
    public Product1(String __typename, String id, String img) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.img = img;
    }

    /**
     * May be null when the product has no image.
     */
    public String img() {
      return this.img;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast to CustomTypeField matches the forCustomType entry at index 1.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], img);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Product1{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "img=" + img
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Product1) {
        Product1 that = (Product1) o;
        // Only img needs a null check; __typename and id are checked at construction.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.img == null) ? (that.img == null) : this.img.equals(that.img));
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
        // A null img adds 0 after the last multiply.
        h ^= (img == null) ? 0 : img.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * A leaf mapper: there are no nested objects, so it holds no other mappers.
     */
    public static final class Mapper implements ResponseFieldMapper<Product1> {
      @Override
      public Product1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // id is read through the ID custom type, as CreditNote.id is.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String img = reader.readString($responseFields[2]);
        return new Product1(__typename, id, img);
      }
    }
  }

  /**
   * One redemption against a credit note: its ID and its amount, all three fields required.
   */
  public static class CreditnoteredeemSet {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("amount", "amount", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    /**
     * Primitive because amount is required.
     */
    final double amount;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All three values are required; the two strings are null-checked here.
     */
    public CreditnoteredeemSet(String __typename, String id, double amount) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.amount = amount;
    }

    public double amount() {
      return this.amount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          // Written from the primitive, so it is never null here.
          writer.writeDouble($responseFields[2], amount);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CreditnoteredeemSet{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "amount=" + amount
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreditnoteredeemSet) {
        CreditnoteredeemSet that = (CreditnoteredeemSet) o;
        // amount is compared by bit pattern, consistent with Double.valueOf(amount).hashCode()
        // below.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && Double.doubleToLongBits(this.amount) == Double.doubleToLongBits(that.amount);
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
        // E.g. an amount of 0.0 has bit pattern 0 and so adds 0 to the hash.
        h ^= Double.valueOf(amount).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Another leaf mapper with no nested mappers.
     */
    public static final class Mapper implements ResponseFieldMapper<CreditnoteredeemSet> {
      @Override
      public CreditnoteredeemSet map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        // Unboxed into double, so a null amount would throw NullPointerException here.
        final double amount = reader.readDouble($responseFields[2]);
        // The constructor then rejects a null __typename or id.
        return new CreditnoteredeemSet(__typename, id, amount);
      }
    }
  }
}
