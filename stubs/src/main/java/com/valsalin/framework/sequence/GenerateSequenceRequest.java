// Stand-in for the maker's framework (com.valsalin.framework): asks for a batch of ids of one table.
package com.valsalin.framework.sequence;

import lombok.Data;

import java.io.Serializable;

@Data
public class GenerateSequenceRequest implements Serializable {

    private String tableName;

    private int size;
}
