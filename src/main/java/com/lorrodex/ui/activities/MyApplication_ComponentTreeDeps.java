/*
 * Empty final class with no members, state or behaviour.
 */
package com.lorrodex.ui.activities;

public final class MyApplication_ComponentTreeDeps {
}
