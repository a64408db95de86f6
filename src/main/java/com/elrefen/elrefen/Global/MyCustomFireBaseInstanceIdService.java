/*
 * Declares an empty class with no fields, methods or explicit supertype.
 */
package com.elrefen.elrefen.Global;

public class MyCustomFireBaseInstanceIdService {}
