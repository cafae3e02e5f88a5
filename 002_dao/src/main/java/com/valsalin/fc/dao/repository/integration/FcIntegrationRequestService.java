/*
 * MyBatis-Plus service contract for FcIntegrationRequest rows that adds nothing beyond the
 * inherited IService CRUD.
 */
package com.valsalin.fc.dao.repository.integration;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.integration.FcIntegrationRequest;

public interface FcIntegrationRequestService extends IService<FcIntegrationRequest> {

}
