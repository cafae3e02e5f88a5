// Stand-in for the maker's framework (com.valsalin.framework): definition of a bill-number sequence.
package com.valsalin.framework.sequence.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class SequenceInfo implements Serializable {

    /** counter name */
    private String name;

    /** template; [[${...}]] parts are expressions over #dates, #numbers and sn (the serial) */
    private String sequenceRegex;

    /** CycleType name */
    private String cycleType;

    private Long startNumber;

    private Long incrementNumber;

    private Long maxNo;
}
