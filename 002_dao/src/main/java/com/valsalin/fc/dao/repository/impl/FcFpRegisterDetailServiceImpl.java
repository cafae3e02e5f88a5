/*
 * Reads payment-register detail rows in two ways. One method forwards an expense id to a custom
 * mapper query that returns association DTOs. The other loads the non-deleted details of a list of
 * parent register ids through the inherited list method.
 */
package com.valsalin.fc.dao.repository.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcFpRegisterDetailMapper;
import com.valsalin.fc.dao.repository.FcFpRegisterDetailService;
import com.valsalin.fc.model.dto.ap.ApPayAssociatedDTO;
import com.valsalin.fc.model.entity.FcFpRegisterDetail;
import com.valsalin.framework.model.BaseDo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FcFpRegisterDetailServiceImpl extends ServiceImpl<FcFpRegisterDetailMapper, FcFpRegisterDetail> implements FcFpRegisterDetailService {

    /**
     * Field-injected mapper used only for the custom apPayAssociated query; the generic query
     * below goes through the inherited service methods instead.
     */
    @Autowired
    private FcFpRegisterDetailMapper fcFpRegisterDetailMapper;



    @Override
    public List<ApPayAssociatedDTO> apPayAssociated(Long apExpenseId) {
        return fcFpRegisterDetailMapper.apPayAssociated(apExpenseId);
    }

    @Override
    public List<FcFpRegisterDetail> listByParentIdList(List<Long> fcFpRegisterIdList) {
        // Matches parent ids with an IN clause and adds isDelete = false, so soft-deleted detail
        // rows never come back even when their parent id is in the list.
        return this.list(Wrappers.<FcFpRegisterDetail>lambdaQuery()
                .in(FcFpRegisterDetail::getFcFpRegisterId, fcFpRegisterIdList)
                .eq(BaseDo::getIsDelete,false));
    }
}
