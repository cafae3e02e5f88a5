/*
 * BaseMapper CRUD on FcSettlementLinkItem, plus a batch delete by an id list.
 */
package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.FcSettlementLinkItem;

import java.util.List;

/**
 * 结算单明细与收付款申请明细关联表(FC_SETTLEMENT_LINK_ITEM)表数据库访问层
 *
 */
public interface FcSettlementLinkItemMapper extends BaseMapper<FcSettlementLinkItem> {

    int batchDelete(List<Long> idList);
}
