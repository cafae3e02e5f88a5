/*
 * Serializable Lombok holder that bundles one main record with its attachment list and detail-row
 * list, so all three travel as a single query result.
 */
package com.valsalin.fc.api.model.vo.fp;

import com.valsalin.fc.api.model.vo.fr.FcRegisterFileVO;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 开票申请功能-查询VO
 */
@Data
public class FcFpRegisterQueryVO implements Serializable {

    /**
     * The pinned serial version keeps serialized instances readable after recompilation.
     */
    private static final long serialVersionUID = 8775458733518481145L;

    /**
     * 主表
     */
    private FcFpRegisterVO fpRegisterVO;

    /**
     * 附件
     */
    private List<FcRegisterFileVO> fileVOList;

    /**
     * 从表
     */
    private List<FcFpRegisterDetailVO> detailVOList;
}
