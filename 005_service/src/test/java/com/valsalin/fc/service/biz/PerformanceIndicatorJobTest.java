/*
 * Tests monthly performance indicators for sub-department 201. Save creates a header, its
 * salesman/brand target details and a total; saving again with the header id replaces the details
 * and recomputes the total. Confirm, unconfirm and delete act on a list of ids. yearsMonth is M
 * plus unique(), so each run writes its own month value. Results are read back from
 * fc_performance_indicator and its detail table.
 */
package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;

import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorDetailDTO;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorSaveDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.service.business.performanceindicator.PerformanceIndicatorBiz;
import com.valsalin.fc.service.business.performanceindicator.PerformanceIndicatorDetailBiz;
import com.valsalin.framework.api.model.ApiRequest;
import jakarta.annotation.Resource;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * A sub-department's monthly indicator is saved with its salesman/brand targets, then edited; a new
 * indicator is confirmed, unconfirmed and deleted.
 */
class PerformanceIndicatorJobTest extends ApiTestBase {

    @Resource
    private PerformanceIndicatorBiz performanceIndicatorBiz;
    @Resource
    private PerformanceIndicatorDetailBiz performanceIndicatorDetailBiz;

    /**
     * Every target built here belongs to salesman 401. A null id asks save for a new detail row,
     * while an existing detail id lets an edit keep that row. The money is parsed from a string
     * such as "250.5".
     */
    private static PerformanceIndicatorDetailDTO target(Long id, long brandId, String money) {
        PerformanceIndicatorDetailDTO detail = new PerformanceIndicatorDetailDTO();
        detail.setId(id);
        detail.setMdmSalesmanId(401L);
        detail.setMdmSalesmanName("赵晨");
        detail.setPsBrandId(brandId);
        detail.setPerformanceTargetsMoney(new BigDecimal(money));
        return detail;
    }

    @Test
    void saveThenEditDropsRemovedTarget() {
        PerformanceIndicatorSaveDTO dto = new PerformanceIndicatorSaveDTO();
        dto.setYearsMonth("M" + unique());
        dto.setMdmSubDeptId(201L);
        dto.setMdmSubDeptName("华东事业部");
        dto.setType("1");
        dto.setPerformanceIndicatorDetailList(List.of(target(null, 901L, "100.00"), target(null, 902L, "250.5")));
        // save returns the new header id as its content.
        Long id = performanceIndicatorBiz.save(dto).getContent();
        // the sub-department's salesman is found again when details are imported by code
        PerformanceIndicatorDetailDTO imported = new PerformanceIndicatorDetailDTO();
        imported.setMdmSalesmanCode("SM401");
        imported.setPsBrandName("青禾");
        imported.setPerformanceTargetsMoney(new BigDecimal("60"));
        // The import resolves the salesman by code SM401 and the brand by name, within
        // sub-department 201. The check only looks at the returned errorMessageList, and the
        // header's detail count below is still 2.
        assertThat(performanceIndicatorDetailBiz.importPerformanceIndicatorDetail(List.of(imported), 201L, "华东事业部", 1).get("errorMessageList")).asList().isEmpty();

        Map<String, Object> header = jdbc.queryForMap("SELECT * FROM fc_performance_indicator WHERE id = ?", id);
        assertThat(header.get("code").toString()).startsWith("KPI");
        // The header total is the sum of the targets: 100.00 + 250.5 = 350.5.
        assertThat((BigDecimal) header.get("total_performance_targets_money")).isEqualByComparingTo("350.5");
        // Ordering by ps_brand_id puts brand 901 first, so details.get(0) is the 901 row that the
        // edit reuses.
        List<Long> details = jdbc.queryForList("SELECT id FROM fc_performance_indicator_detail WHERE fc_performance_indicator_id = ? AND is_delete = 0 ORDER BY ps_brand_id",
                Long.class, id);
        assertThat(details).hasSize(2);

        // edit: the brand-902 target is left out and must be dropped, the total follows
        dto.setId(id);
        // Only the 901 row is sent, with its id and a new amount of 120. The 902 row then no
        // longer counts as live, and the total drops from 350.5 to 120.
        dto.setPerformanceIndicatorDetailList(List.of(target(details.get(0), 901L, "120")));
        performanceIndicatorBiz.save(dto);
        assertThat(jdbc.queryForList("SELECT ps_brand_id FROM fc_performance_indicator_detail WHERE fc_performance_indicator_id = ? AND is_delete = 0",
                Long.class, id)).containsExactly(901L);
        assertThat(jdbc.queryForObject("SELECT total_performance_targets_money FROM fc_performance_indicator WHERE id = ?", BigDecimal.class, id))
                .isEqualByComparingTo("120");
    }

    @Test
    void newIndicatorConfirmedUnconfirmedAndDeleted() {
        PerformanceIndicatorSaveDTO dto = new PerformanceIndicatorSaveDTO();
        dto.setYearsMonth("M" + unique());
        dto.setMdmSubDeptId(201L);
        dto.setType("1");
        dto.setPerformanceIndicatorDetailList(List.of(target(null, 901L, "100")));
        Long id = performanceIndicatorBiz.save(dto).getContent();
        PerformanceIndicatorSaveDTO ids = new PerformanceIndicatorSaveDTO();
        ids.setIds(List.of(id));
        // The same ids wrapped in a request; operateType chooses the direction, with "confirmed"
        // giving confirm_status 2 and "unconfirmed" returning it to 1.
        ApiRequest<PerformanceIndicatorSaveDTO> request = new ApiRequest<>(ids);

        request.setOperateType("confirmed");
        performanceIndicatorBiz.confirmPerformanceIndicator(request);
        assertThat(jdbc.queryForObject("SELECT confirm_status FROM fc_performance_indicator WHERE id = ?", String.class, id)).isEqualTo("2");
        request.setOperateType("unconfirmed");
        performanceIndicatorBiz.confirmPerformanceIndicator(request);
        assertThat(jdbc.queryForObject("SELECT confirm_status FROM fc_performance_indicator WHERE id = ?", String.class, id)).isEqualTo("1");

        // Delete is soft: the header's is_delete becomes 1, and no detail is left with is_delete
        // 0.
        performanceIndicatorBiz.deletePerformanceIndicator(ids);
        assertThat(jdbc.queryForObject("SELECT is_delete FROM fc_performance_indicator WHERE id = ?", Integer.class, id)).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM fc_performance_indicator_detail WHERE fc_performance_indicator_id = ? AND is_delete = 0", Integer.class, id)).isZero();
    }
}
