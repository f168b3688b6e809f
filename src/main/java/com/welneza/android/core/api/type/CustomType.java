/*
 * Tells the Apollo GraphQL client which Java class to use for each custom scalar type in the
 * schema.
 */
package com.welneza.android.core.api.type;

import com.apollographql.apollo.api.ScalarType;

import java.util.Date;

public enum CustomType implements ScalarType {
  ID {
    public String typeName() {
      return "ID";
    }

    public Class javaType() {
      return String.class;
    }
  },
  /**
   * DateTime values are handed over as raw strings, unlike Date, so code that reads them must
   * parse them itself.
   */
  DATETIME {
    public String typeName() {
      return "DateTime";
    }

    public Class javaType() {
      return String.class;
    }
  },
  /**
   * Date is the only scalar here mapped to java.util.Date.
   */
  DATE {
    public String typeName() {
      return "Date";
    }

    public Class javaType() {
      return Date.class;
    }
  }
}
