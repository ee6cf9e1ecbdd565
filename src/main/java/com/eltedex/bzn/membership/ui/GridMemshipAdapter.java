/*
 * Declares an empty public class with no fields or methods.
 */
package com.eltedex.bzn.membership.ui;

public class GridMemshipAdapter {
}
