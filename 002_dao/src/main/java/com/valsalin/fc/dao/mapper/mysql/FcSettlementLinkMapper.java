/*
 * BaseMapper CRUD on FcSettlementLink, plus a batch delete by an id list.
 */
package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.FcSettlementLink;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 结算单与收付款申请单关联表(FC_SETTLEMENT_LINK)表数据库访问层
 *
 */
public interface FcSettlementLinkMapper extends BaseMapper<FcSettlementLink> {

    /**
     * The statement reads the list as ids, and the int is the update count MyBatis reports.
     */
    int batchDelete(@Param("ids") List<Long> ids);
}
