/*
 * Handles main settlement link rows with three operations. Status changes load and rewrite one row
 * per id, deletion by id list is passed to the mapper, and a count finds links joining the same
 * begin and end company codes.
 */
package com.valsalin.fc.dao.repository.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcSettlementLinkMapper;
import com.valsalin.fc.dao.repository.FcSettlementLinkService;
import com.valsalin.fc.model.entity.FcSettlementLink;
import com.valsalin.framework.model.BaseDo;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 关联关系主表 服务实现类
 * </p>
 */
@Service
public class FcSettlementLinkServiceImpl extends ServiceImpl<FcSettlementLinkMapper, FcSettlementLink> implements FcSettlementLinkService {

    /**
     * Loads each row by id, sets its bill status and writes the whole row back with updateById. It
     * returns the constant 1 whatever the list size.
     */
    @Override
    public int updateStatusByBatch(List<Long> ids, Integer status) {
        ids.forEach(id->{
            FcSettlementLink fcSettlementLink = this.getById(id);
            fcSettlementLink.setBillStatus(status);
            baseMapper.updateById(fcSettlementLink);

        });
        return 1;
    }

    @Override
    public int batchDelete(List<Long> ids) {
        return baseMapper.batchDelete(ids);
    }

    /**
     * Counts links with both company codes, a bill status in the given list, and a delete flag of
     * literal 0. A non-null id excludes that row, so a link with id 7 being saved is not counted
     * against itself.
     */
    @Override
    public int queryCountByCompanyCode(String beginCompanyCode, String endCompanyCode, List<Integer> billStatus, Long id) {
        return (int) this.count(Wrappers.<FcSettlementLink>lambdaQuery()
                .eq(FcSettlementLink::getBeginCompanyCode, beginCompanyCode)
                .eq(FcSettlementLink::getEndCompanyCode, endCompanyCode)

                .in(FcSettlementLink::getBillStatus, billStatus)
         .eq(BaseDo::getIsDelete, 0).ne(Objects.nonNull(id), BaseDo::getId, id));

    }
}
