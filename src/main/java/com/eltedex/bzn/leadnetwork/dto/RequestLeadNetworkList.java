/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.eltedex.bzn.leadnetwork.dto;

public class RequestLeadNetworkList {

}
