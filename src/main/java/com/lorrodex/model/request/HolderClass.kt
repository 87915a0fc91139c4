/*
 * Declares an empty class with no properties, constructor parameters or behavior.
 */
package com.lorrodex.model.request

class HolderClass
