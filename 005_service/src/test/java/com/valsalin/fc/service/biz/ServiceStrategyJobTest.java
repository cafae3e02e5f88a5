/*
 * Integration tests that call the service-strategy, strategy-item, freight-company and
 * settlement-price business beans, then read the tables back through jdbc to check what changed.
 * Each test builds its own rows with ids from unique(), so no test depends on data from another.
 * The strategy helper inserts a strategy at status 1, plus optional rule-type 1 items whose sort
 * follows the order of its arguments. Tests enable strategies through the business layer and then
 * assert statuses (2 once enabled, 3 once stopped), thrown messages or an unsuccessful result.
 */
package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.valsalin.fc.api.model.vo.basic.FcFreightCompanyVO;
import com.valsalin.fc.model.dto.basic.BasicDTO;
import com.valsalin.fc.model.dto.basic.FcFreightCompanyDto;
import com.valsalin.fc.model.dto.basic.FcServiceStrategyDTO;
import com.valsalin.fc.model.dto.basic.FcServiceStrategyItemDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.service.business.basic.FcServiceStrategyBiz;
import com.valsalin.fc.service.business.basic.FcServiceStrategyItemBiz;
import com.valsalin.fc.service.business.basic.SettlementFreightCompanyBiz;
import com.valsalin.fc.service.business.basic.SettlementPriceStrategyBiz;
import jakarta.annotation.Resource;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * An internal settlement (service) strategy is saved, enabled, and a second one of the same scene refused;
 * tied suppliers get their freight company from the first matching strategy; a new strategy item starts enabled;
 * a price-row batch delete refused at an audited settlement price strategy deletes none of its rows.
 */
class ServiceStrategyJobTest extends ApiTestBase {

    @Resource
    private FcServiceStrategyBiz serviceStrategyBiz;
    @Resource
    private SettlementFreightCompanyBiz freightCompanyBiz;
    @Resource
    private FcServiceStrategyItemBiz serviceStrategyItemBiz;
    @Resource
    private SettlementPriceStrategyBiz settlementPriceStrategyBiz;

    @Test
    void saveEnableAndRefuseSameScene() {
        // The modulo keeps the value below one billion, so the cast to int cannot overflow. Each
        // test thus gets its own sort, and with it a scene no other strategy shares.
        int sort = (int) (unique() % 1_000_000_000);
        FcServiceStrategyDTO dto = new FcServiceStrategyDTO();
        dto.setStrategyName("策略" + unique());
        dto.setServiceType(1);
        dto.setSort(sort);
        // A DTO without an id is inserted, and the new row id comes back through
        // getContent().getDataId().
        Long id = serviceStrategyBiz.saveOrUpdate(dto).getContent().getDataId();

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM fc_service_strategy WHERE id = ?", id);
        // The DTO set neither bill_no nor customer_scope, so saving must fill both itself.
        assertThat(row.get("bill_no")).isNotNull();
        assertThat(row.get("customer_scope")).isEqualTo("1");

        serviceStrategyBiz.batchEnable(List.of(id));
        assertThat(jdbc.queryForObject("SELECT status FROM fc_service_strategy WHERE id = ?", Integer.class, id)).isEqualTo(2);

        FcServiceStrategyDTO same = new FcServiceStrategyDTO();
        same.setStrategyName("策略" + unique());
        same.setServiceType(1);
        same.setSort(sort);
        // The same service type and sort as the enabled strategy count as the same scene, so the
        // save is refused with an exception.
        assertThatThrownBy(() -> serviceStrategyBiz.saveOrUpdate(same)).hasMessageContaining("当前场景类型已存在");
    }

    @Test
    void twoStoppedStrategiesOfOneSceneAreNotEnabledTogether() {
        int sort = (int) (unique() % 1_000_000_000);
        long first = strategy(sort);
        long second = strategy(sort);
        // Both rows are forced to status 3 directly, because the business layer would refuse to
        // create a second strategy of the same scene.
        jdbc.update("UPDATE fc_service_strategy SET status = 3 WHERE id IN (?, ?)", first, second);

        assertThatThrownBy(() -> serviceStrategyBiz.batchEnable(List.of(first, second))).hasMessageContaining("相同场景类型");
        // The refusal is all-or-nothing: neither strategy is enabled, not even the first in the
        // list.
        assertThat(jdbc.queryForList("SELECT status FROM fc_service_strategy WHERE id IN (?, ?)", Integer.class, first, second)).containsOnly(3);
    }

    @Test
    void freightCompanyOfTiedSuppliersFollowsFirstStrategy() {
        long companyA = unique();
        long companyB = unique();
        int sort = (int) (unique() % 1_000_000_000);
        // The first strategy ranks companyB ahead of companyA. The second lists only companyA, and
        // its sort of sort + 1 gives it a different scene, so both can be enabled together.
        long first = strategy(sort, companyB, companyA);
        long second = strategy(sort + 1, companyA);
        serviceStrategyBiz.batchEnable(List.of(first, second));

        FcFreightCompanyDto a = new FcFreightCompanyDto();
        a.setSaleCompanyId(companyA);
        a.setSaleAmount(new BigDecimal("50"));
        FcFreightCompanyDto b = new FcFreightCompanyDto();
        b.setSaleCompanyId(companyB);
        // Equal amounts of 50 for both companies create the tie that the equal-amount rules
        // decide.
        b.setSaleAmount(new BigDecimal("50"));
        FcFreightCompanyVO vo = freightCompanyBiz.getFcFreightCompany(List.of(a, b)).getContent();
        // Company B wins because the first strategy lists it at item sort 1.
        assertThat(vo.getFreightCompanyId()).isEqualTo(companyB);
        assertThat(vo.getServiceStrategyId()).isEqualTo(first);

        // a tie between companies that no rule lists finds no freight company
        a.setSaleCompanyId(unique());
        // Adding 1 gives a second company id that no inserted rule lists.
        b.setSaleCompanyId(a.getSaleCompanyId() + 1);
        // When no rule matches, the result is unsuccessful rather than an exception.
        assertThat(freightCompanyBiz.getFcFreightCompany(List.of(a, b)).isSuccess()).isFalse();
    }

    @Test
    void itemSavedWithoutStatusIsEnabledAndCanBeStopped() {
        long parent = strategy((int) (unique() % 1_000_000_000));
        FcServiceStrategyItemDTO item = new FcServiceStrategyItemDTO();
        item.setServiceStrategyId(parent);
        // No status is set, so the saved item's status comes entirely from the business layer.
        item.setBusinessType(0);
        item.setRuleType(0);
        item.setSort(1);
        Long id = serviceStrategyItemBiz.saveOrUpdate(item).getContent().getDataId();
        assertThat(jdbc.queryForObject("SELECT status FROM fc_service_strategy_item WHERE id = ?", Integer.class, id)).isEqualTo(2);

        serviceStrategyItemBiz.batchDisable(List.of(id));
        assertThat(jdbc.queryForObject("SELECT status FROM fc_service_strategy_item WHERE id = ?", Integer.class, id)).isEqualTo(3);

        // editing it without a status leaves it stopped
        item.setId(id);
        // Saving again with the id updates the row; a missing status must not reset it to enabled.
        serviceStrategyItemBiz.saveOrUpdate(item);
        assertThat(jdbc.queryForObject("SELECT status FROM fc_service_strategy_item WHERE id = ?", Integer.class, id)).isEqualTo(3);
    }

    @Test
    void priceRowDeleteRefusedAtAnAuditedStrategyDeletesNone() {
        long open = unique();
        // The item rows below reuse these two ids, and each item points at the strategy with the
        // same id.
        long audited = open + 1;
        jdbc.update("INSERT INTO fc_settlement_price_strategy (id, is_delete, bill_no, bill_status) VALUES (?, 0, ?, 1), (?, 0, ?, 2)",
                open, "JS" + open, audited, "JS" + audited);
        jdbc.update("INSERT INTO fc_settlement_price_strategy_item (id, is_delete, settlement_id) VALUES (?, 0, ?), (?, 0, ?)",
                open, open, audited, audited);
        BasicDTO ids = new BasicDTO();
        ids.setIds(List.of(open, audited));

        // The batch is refused as a whole with an unsuccessful result, not an exception.
        assertThat(settlementPriceStrategyBiz.itemDelete(null, ids).isSuccess()).isFalse();
        // Even the row under bill_status 1 stays undeleted, so no partial delete happened before
        // the refusal.
        assertThat(jdbc.queryForList("SELECT is_delete FROM fc_settlement_price_strategy_item WHERE id IN (?, ?)", Integer.class, open, audited)).containsOnly(0);
    }

    /** a not yet enabled freight strategy whose equal-amount rule lists the companies in this order */
    private long strategy(int sort, long... companyIds) {
        long id = unique();
        // Service type 0 and status 1 leave the strategy saved but not yet enabled, ready for
        // batchEnable.
        jdbc.update("INSERT INTO fc_service_strategy (id, is_delete, bill_no, strategy_name, service_type, sort, customer_scope, status) VALUES (?, 0, ?, ?, 0, ?, '1', 1)",
                id, "FW" + id, "运费" + id, sort);
        for (int i = 0; i < companyIds.length; i++) {
            // The item sort is i + 1, so the company passed first gets sort 1 and ranks highest
            // within the rule.
            jdbc.update("INSERT INTO fc_service_strategy_item (id, is_delete, service_strategy_id, rule_type, mdm_company_id, mdm_company_name, sort) VALUES (?, 0, ?, 1, ?, ?, ?)",
                    unique(), id, companyIds[i], "公司" + companyIds[i], i + 1);
        }
        return id;
    }
}
