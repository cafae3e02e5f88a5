/*
 * Looks up an account adjustment by its OA id through MyBatis-Plus, ignoring rows flagged as
 * deleted.
 */
package com.valsalin.fc.dao.repository.impl.account;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.account.FcAccountAdjustMapper;
import com.valsalin.fc.dao.repository.account.FcAccountAdjustService;
import com.valsalin.fc.model.entity.account.FcAccountAdjust;
import com.valsalin.fc.model.enums.FcCommonEnum;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 账户调整单 服务实现类
 * </p>
 */
@Service
public class FcAccountAdjustServiceImpl extends ServiceImpl<FcAccountAdjustMapper, FcAccountAdjust> implements FcAccountAdjustService {


    @Override
    public FcAccountAdjust queryAccountAdjustByOaId(String oaId) {
        // getOne yields null when no row matches and by default throws when more than one does, so
        // each OA id is expected to have at most one live adjustment.
        return this.getOne(Wrappers.lambdaQuery(FcAccountAdjust.class)
                .eq(FcAccountAdjust::getOaId, oaId)
                .eq(FcAccountAdjust::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
    }
}
