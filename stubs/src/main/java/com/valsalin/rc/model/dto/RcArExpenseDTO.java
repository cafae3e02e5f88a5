// Stand-in for the rc service's client: receivable delete request (RcArExpenseDTO).
package com.valsalin.rc.model.dto;

import java.util.List;

import lombok.Data;

@Data
public class RcArExpenseDTO {
    private List<String> billNoList;
}
