package com.lanvotor.result;

/**
 * Common fields every response class inherits.
 */
public class BaseResult {
    public String message;
    public String status;
}
