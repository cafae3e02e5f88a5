/*
 * Holds an id, a list of ids to delete and a LinkJSON value, with Lombok @Data generating the
 * accessors.
 */
package com.valsalin.fc.model.dto.internal;

import com.valsalin.fc.model.dto.LinkJSON;
import lombok.Data;

import java.util.List;

@Data
public class FcApExpenseInternalDto {
    private Long id;

    private List<Long> deleteIds;

    private LinkJSON linkJSON;
}
