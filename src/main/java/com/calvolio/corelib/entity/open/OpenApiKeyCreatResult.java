/*
 * Declares a class with no fields, methods or explicit constructor.
 */
package com.calvolio.corelib.entity.open;

public class OpenApiKeyCreatResult {
}
