/*
 * Holds a single private string field with a default value.
 */
package com.welneza.android.core.models

class SuccessResponse {
    private var success: String = "Look at all this success boi #SWAG"
}
