package com.norvalia.model;

/**
 * A complaint row; only its type is used so far.
 */
public class ComplaintInfo {
}
