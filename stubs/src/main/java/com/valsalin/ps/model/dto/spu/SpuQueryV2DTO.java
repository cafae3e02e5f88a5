// Stand-in for the ps service's client: SPU query (SpuQueryV2DTO).
package com.valsalin.ps.model.dto.spu;

import java.util.List;

import lombok.Data;

@Data
public class SpuQueryV2DTO {
    private List<String> spuCodeList;
    private Integer spuCodeUnion;
    private Integer status;
}
