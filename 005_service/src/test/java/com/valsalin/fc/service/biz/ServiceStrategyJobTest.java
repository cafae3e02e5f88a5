package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.valsalin.fc.model.dto.basic.FcServiceStrategyDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.service.business.basic.FcServiceStrategyBiz;
import jakarta.annotation.Resource;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * E10: an internal settlement (service) strategy is saved, enabled, and a second one of the same scene refused.
 */
class ServiceStrategyJobTest extends ApiTestBase {

    @Resource
    private FcServiceStrategyBiz serviceStrategyBiz;

    @Test
    void saveEnableAndRefuseSameScene() {
        int sort = (int) (unique() % 1_000_000_000);
        FcServiceStrategyDTO dto = new FcServiceStrategyDTO();
        dto.setStrategyName("策略" + unique());
        dto.setServiceType(1);
        dto.setSort(sort);
        dto.setStatus(1);
        Long id = serviceStrategyBiz.saveOrUpdate(dto).getContent().getDataId();

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM fc_service_strategy WHERE id = ?", id);
        assertThat(row.get("bill_no")).isNotNull();
        assertThat(row.get("customer_scope")).isEqualTo("1");

        serviceStrategyBiz.batchEnable(List.of(id));
        assertThat(jdbc.queryForObject("SELECT status FROM fc_service_strategy WHERE id = ?", Integer.class, id)).isEqualTo(2);

        FcServiceStrategyDTO same = new FcServiceStrategyDTO();
        same.setStrategyName("策略" + unique());
        same.setServiceType(1);
        same.setSort(sort);
        assertThatThrownBy(() -> serviceStrategyBiz.saveOrUpdate(same)).hasMessageContaining("当前场景类型已存在");
    }
}
