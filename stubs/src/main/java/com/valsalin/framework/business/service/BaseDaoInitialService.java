// Stand-in for the maker's framework (com.valsalin.framework): fills the audit fields of an entity from the operator.
package com.valsalin.framework.business.service;

import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.spi.operator.impl.DefaultBusinessOperatorSelectorImpl;
import com.valsalin.framework.model.BaseDo;
import jakarta.annotation.Resource;
import org.springframework.stereotype.Service;

import java.util.Date;

@Service
public class BaseDaoInitialService {

    @Resource
    private DefaultBusinessOperatorSelectorImpl businessOperatorSelector;

    public void initialInsertBaseDaoSystemValue(BaseDo entity) {
        initialInsertBaseDaoSystemValue(entity, businessOperatorSelector.selectCurrentBizOperator());
    }

    public void initialInsertBaseDaoSystemValue(BaseDo entity, BizOperatorInfo operator) {
        Date now = new Date();
        if (entity.getIsDelete() == null) {
            entity.setIsDelete(0);
        }
        entity.setCreateTime(now);
        entity.setUpdateTime(now);
        if (operator != null) {
            entity.setCreateUserId(operator.getUserId());
            entity.setCreateUserName(operator.getFullName());
            entity.setOwnerUserId(operator.getUserId());
            entity.setOwnerUserName(operator.getFullName());
            entity.setUpdateUserId(operator.getUserId());
            entity.setUpdateUserName(operator.getFullName());
        }
    }

    public void initialUpdateBaseDaoSystemValue(BaseDo entity) {
        initialUpdateBaseDaoSystemValue(entity, businessOperatorSelector.selectCurrentBizOperator());
    }

    public void initialUpdateBaseDaoSystemValue(BaseDo entity, BizOperatorInfo operator) {
        entity.setUpdateTime(new Date());
        if (operator != null) {
            entity.setUpdateUserId(operator.getUserId());
            entity.setUpdateUserName(operator.getFullName());
        }
    }
}
