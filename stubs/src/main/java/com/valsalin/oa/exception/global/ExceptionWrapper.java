// Stand-in for the OA service client's checked business exception.
package com.valsalin.oa.exception.global;

public class ExceptionWrapper extends Exception {
}
