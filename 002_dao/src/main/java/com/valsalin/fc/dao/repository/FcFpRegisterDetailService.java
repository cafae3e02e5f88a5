/*
 * Payment-registration detail service on MyBatis-Plus IService, adding a payable-linked lookup and
 * a batch fetch by parent register ids.
 */
package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.ap.ApPayAssociatedDTO;
import com.valsalin.fc.model.entity.FcFpRegisterDetail;

import java.util.List;

/**
 * @description：付款登记明细Service
 */
public interface FcFpRegisterDetailService extends IService<FcFpRegisterDetail> {

    List<ApPayAssociatedDTO> apPayAssociated(Long apId);

    List<FcFpRegisterDetail> listByParentIdList(List<Long> parentIdList);
}
