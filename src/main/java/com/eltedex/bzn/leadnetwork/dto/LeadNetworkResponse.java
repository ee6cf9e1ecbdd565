/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.eltedex.bzn.leadnetwork.dto;

public class LeadNetworkResponse {

}
