package com.lanvotor.result;

/**
 * Common fields every response class inherits. The shown code never checks status before data is
 * read.
 */
public class BaseResult {
    public String message;
    public String status;
}
