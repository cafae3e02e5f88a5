// Stand-in for the ps service's client: store query (StoreDTO).
package com.valsalin.ps.model.dto.store;

import java.util.List;

import lombok.Data;

@Data
public class StoreDTO {
    private Long id;
    private List<Long> ids;
}
