/*
 * Reads and writes the detail rows of a platform account, each keyed by platform account id and
 * customer id, and writes the owning platform account row through a second mapper. The page query
 * leaves the mapping to VO objects to the mapper SQL. The single lookup copies an entity into a VO
 * by property name. The combined update changes the account row and its details in one
 * transaction, and callers may leave any of its parts null or empty.
 */
package com.valsalin.fc.dao.repository.impl.account;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.api.model.vo.account.FcPlatformAccountDetailsVO;
import com.valsalin.fc.dao.mapper.mysql.account.FcPlatformAccountDetailsMapper;
import com.valsalin.fc.dao.mapper.mysql.account.FcPlatformAccountMapper;
import com.valsalin.fc.dao.repository.account.FcPlatformAccountDetailsService;
import com.valsalin.fc.model.dto.account.FcPlatformAccountQueryDTO;
import com.valsalin.fc.model.entity.account.FcPlatformAccount;
import com.valsalin.fc.model.entity.account.FcPlatformAccountDetails;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 平台账户明细表 服务实现类
 * </p>
 */
@Service
public class FcPlatformAccountDetailsServiceImpl extends ServiceImpl<FcPlatformAccountDetailsMapper, FcPlatformAccountDetails>
        implements FcPlatformAccountDetailsService {

    /**
     * Used only by updatePlatformAccountAndDetails to update the parent account row, because
     * baseMapper here targets the details table.
     */
    @Resource
    private FcPlatformAccountMapper fcPlatformAccountMapper;

    @Override
    public List<FcPlatformAccountDetailsVO> queryFcPlatformAccountDetailsPage(Page page, FcPlatformAccountQueryDTO dto) {
        // MyBatis-Plus applies paging to the mapper's query through the page argument, while dto
        // carries the filters.
        return baseMapper.queryFcPlatformAccountDetailsPage(page,dto);

    }

    @Override
    public FcPlatformAccountDetailsVO selectPlatformAccountDetails(Long platformAccountId, Long customerId) {
        LambdaQueryWrapper<FcPlatformAccountDetails> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper = queryWrapper.eq(FcPlatformAccountDetails::getFcPlatformAccountId, platformAccountId);
        queryWrapper = queryWrapper.eq(FcPlatformAccountDetails::getCusCustomerId, customerId);
        // selectOne expects at most one row for each pair of platform account and customer.
        FcPlatformAccountDetails accountDetails = baseMapper.selectOne(queryWrapper);
        if (accountDetails == null){
            return null;
        }else {
            FcPlatformAccountDetailsVO detailsVO = new FcPlatformAccountDetailsVO();
            // copyProperties copies readable and writable properties whose names and types match.
            // VO fields with no entity counterpart stay at their defaults.
            BeanUtils.copyProperties(accountDetails, detailsVO);
            return detailsVO;
        }
    }

    /**
     * All writes run in one transaction, so a failure partway rolls back the earlier writes.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updatePlatformAccountAndDetails(FcPlatformAccount updateAccount, List<FcPlatformAccountDetails> addDetailsList,
                                                List<FcPlatformAccountDetails> updateDetailsList) {
        // A null account means only details change. Otherwise the account is updated by its id.
        if (updateAccount != null){
            fcPlatformAccountMapper.updateById(updateAccount);
        }
        if (CollUtil.isNotEmpty(addDetailsList)){
            // New rows are inserted one statement each, in list order.
            addDetailsList.forEach(this::save);
        }
        if (CollUtil.isNotEmpty(updateDetailsList)){
            // Each row is updated by its id, after all inserts have run.
            updateDetailsList.forEach(this::updateById);
        }
    }
}
