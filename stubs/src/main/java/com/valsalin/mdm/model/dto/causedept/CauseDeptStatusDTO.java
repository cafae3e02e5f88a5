// Stand-in for the mdm service's client: department list query (CauseDeptStatusDTO).
package com.valsalin.mdm.model.dto.causedept;

import lombok.Data;

@Data
public class CauseDeptStatusDTO {}
