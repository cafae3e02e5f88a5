// Stand-in for the maker's framework (com.valsalin.framework): a join condition carried by a query request.
package com.valsalin.framework.model.search;

import lombok.Data;

import java.io.Serializable;

@Data
public class JoinCondition implements Serializable {
}
