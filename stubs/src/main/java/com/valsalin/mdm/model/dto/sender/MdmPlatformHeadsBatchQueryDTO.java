// Stand-in for the mdm service's client: platform group leader query (MdmPlatformHeadsBatchQueryDTO).
package com.valsalin.mdm.model.dto.sender;

import java.util.List;

import lombok.Data;

@Data
public class MdmPlatformHeadsBatchQueryDTO {
    private List<String> platformNames;
    private List<String> rcNames;
}
