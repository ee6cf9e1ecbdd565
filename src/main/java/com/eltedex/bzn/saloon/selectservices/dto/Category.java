/*
 * Declares an empty data type with no fields or methods, holding no state.
 */
package com.eltedex.bzn.saloon.selectservices.dto;

public class Category {

}
