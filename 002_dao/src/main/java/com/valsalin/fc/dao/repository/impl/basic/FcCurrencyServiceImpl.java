/*
 * Currency persistence on MyBatis-Plus that deletes softly. Delete only sets the is-delete flag to
 * 1, and the count, list and single-row lookups all restrict to rows whose flag is 0. Counting and
 * listing build one lambda query where each optional criterion is added only when its DTO field is
 * non-blank or non-null, so an empty DTO matches every undeleted currency. Status changes are bulk
 * UPDATEs keyed by id.
 */
package com.valsalin.fc.dao.repository.impl.basic;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.basic.FcCurrencyMapper;
import com.valsalin.fc.dao.repository.basic.FcCurrencyService;
import com.valsalin.fc.model.dto.basic.FcCurrencyDTO;
import com.valsalin.fc.model.entity.basic.FcCurrency;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class FcCurrencyServiceImpl extends ServiceImpl<FcCurrencyMapper, FcCurrency> implements FcCurrencyService {

    @Override
    public Integer getCount(FcCurrencyDTO queryDTO) {
        // Id is an equality filter here, not an exclusion, so setting it counts only that row.
        // Example: a DTO with only currency code set counts undeleted rows with that code. Blank
        // strings are skipped just like null, and the long count is cast to int.
        return (int) this.count(Wrappers
                .lambdaQuery(FcCurrency.class)
                .eq(StringUtils.isNotBlank(queryDTO.getCurrencyCode()), FcCurrency::getCurrencyCode, queryDTO.getCurrencyCode())
                .eq(StringUtils.isNotBlank(queryDTO.getCurrencyName()), FcCurrency::getCurrencyName, queryDTO.getCurrencyName())
                .eq(StringUtils.isNotBlank(queryDTO.getCurrencySymbol()), FcCurrency::getCurrencySymbol, queryDTO.getCurrencySymbol())
                .eq(Objects.nonNull(queryDTO.getId()), FcCurrency::getId, queryDTO.getId())
                .eq(FcCurrency::getIsDelete, 0));
    }

    @Override
    public void delete(Long id) {
        // The boolean result of update is discarded, so an id with no matching row changes nothing
        // and raises nothing.
        this.update(
                Wrappers.lambdaUpdate(FcCurrency.class)
                        .set(FcCurrency::getIsDelete, 1)
                        .eq(FcCurrency::getId, id)
        );
    }

    @Override
    public void deleteByIds(List<Long> ids) {
        // Same soft delete as delete, done as a single UPDATE over every id in the list.
        this.update(
                Wrappers.lambdaUpdate(FcCurrency.class)
                        .set(FcCurrency::getIsDelete, 1)
                        .in(FcCurrency::getId, ids)
        );
    }

    @Override
    public List<FcCurrency> select(FcCurrencyDTO queryDTO) {
        // Unlike getCount, this filters on internal code and status and ignores the DTO id. The
        // ids filter is added only when the list is non-null and non-empty, so an empty list
        // leaves the result unrestricted rather than returning nothing.
        return this.list(
                Wrappers
                        .lambdaQuery(FcCurrency.class)
                        .eq(FcCurrency::getIsDelete, 0)
                        .eq(StringUtils.isNotBlank(queryDTO.getInternalCode()), FcCurrency::getInternalCode, queryDTO.getInternalCode())
                        .eq(StringUtils.isNotBlank(queryDTO.getCurrencyCode()), FcCurrency::getCurrencyCode, queryDTO.getCurrencyCode())
                        .eq(StringUtils.isNotBlank(queryDTO.getCurrencyName()), FcCurrency::getCurrencyName, queryDTO.getCurrencyName())
                        .eq(StringUtils.isNotBlank(queryDTO.getCurrencySymbol()), FcCurrency::getCurrencySymbol, queryDTO.getCurrencySymbol())
                        .eq(queryDTO.getStatus() != null, FcCurrency::getStatus, queryDTO.getStatus())
                        .in(CollectionUtils.isNotEmpty(queryDTO.getIds()), FcCurrency::getId, queryDTO.getIds())
        );
    }

    @Override
    public void updateStatus(List<Long> ids, Integer status) {
        // There is no is-delete condition, so soft-deleted rows in the list also receive the new
        // status.
        this.update(
                Wrappers.lambdaUpdate(FcCurrency.class)
                        .set(FcCurrency::getStatus, status)
                        .in(FcCurrency::getId, ids)
        );
    }

    @Override
    public FcCurrency getByInternalCodeCode(String internalCode) {
        // Passing false makes getOne return the first match instead of throwing when several
        // undeleted rows share the internal code. It returns null when none match.
        return this.getOne(
                Wrappers.<FcCurrency>lambdaQuery()
                        .eq(FcCurrency::getInternalCode, internalCode)
                        .eq(FcCurrency::getIsDelete, Boolean.FALSE), false
        );
    }

    @Override
    public FcCurrency getByCurrencyCode(String currencyCode) {
        // Same lookup rule as getByInternalCodeCode, keyed on currency code instead.
        return this.getOne(
                Wrappers.<FcCurrency>lambdaQuery()
                        .eq(FcCurrency::getCurrencyCode, currencyCode)
                        .eq(FcCurrency::getIsDelete, Boolean.FALSE), false
        );
    }

}
