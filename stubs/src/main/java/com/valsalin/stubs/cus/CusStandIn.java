// Stand-in for the cus service's client: customers, invoice titles, payment accounts, salesmen and credit strategies kept in memory.
package com.valsalin.stubs.cus;

import static com.valsalin.stubs.StubData.eq;
import static com.valsalin.stubs.StubData.filter;
import static com.valsalin.stubs.StubData.first;
import static com.valsalin.stubs.StubData.in;
import static com.valsalin.stubs.StubData.within;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.api.CusCreditStrategyApi;
import com.valsalin.cus.api.CusCustomerApi;
import com.valsalin.cus.api.CusCustomerInvoiceApi;
import com.valsalin.cus.api.CusCustomerPaymentApi;
import com.valsalin.cus.api.CusSalesmanApi;
import com.valsalin.cus.model.dto.customer.CusCreditStrategyQueryDTO;
import com.valsalin.cus.model.dto.customer.CustomerInvoiceDTO;
import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.vo.CusCreditStrategyVO;
import com.valsalin.cus.vo.CustomerInvoiceVO;
import com.valsalin.cus.vo.CustomerPaymentInfoVO;
import com.valsalin.cus.vo.CustomerSalesmanVO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.cus.vo.SapCustomerMoneyVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.stubs.StubData;

import jakarta.annotation.PostConstruct;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class CusStandIn implements CusCustomerApi, CusCustomerInvoiceApi, CusCustomerPaymentApi, CusSalesmanApi, CusCreditStrategyApi {

    @Value("${valsalin.stubs.cus.data:classpath:stubdata/cus.json}")
    private Resource data;

    private List<CustomerVO> customers;
    private List<CustomerInvoiceVO> invoices;
    private List<CustomerPaymentInfoVO> payments;
    private List<CustomerSalesmanVO> salesmen;
    private List<CusCreditStrategyVO> creditStrategies;
    private List<SapCustomerMoneyVO> sapAccounts;

    @PostConstruct
    public void load() {
        JSONObject json = StubData.read(data);
        customers = StubData.list(json, "customers", CustomerVO.class);
        invoices = StubData.list(json, "invoices", CustomerInvoiceVO.class);
        payments = StubData.list(json, "payments", CustomerPaymentInfoVO.class);
        salesmen = StubData.list(json, "salesmen", CustomerSalesmanVO.class);
        creditStrategies = StubData.list(json, "creditStrategies", CusCreditStrategyVO.class);
        sapAccounts = StubData.list(json, "sapAccounts", SapCustomerMoneyVO.class);
    }

    @Override
    public ApiResponse<CustomerVO> queryCustomerById(CustomerQueryInfoDTO dto) {
        return ApiResponse.success(first(customers, c -> c.getId().equals(dto.getCusCustomerId())));
    }

    @Override
    public ApiResponse<List<CustomerVO>> queryCustomerByIds(CustomerQueryInfoDTO dto) {
        return ApiResponse.success(filter(customers, c -> in(dto.getCusCustomerIds(), c.getId())));
    }

    @Override
    public ApiResponse<List<CustomerVO>> queryCustomerByOtherCondition(CustomerQueryInfoDTO dto) {
        return ApiResponse.success(filter(customers, c -> eq(dto.getId(), c.getId()) && eq(dto.getCusCustomerId(), c.getId())
                && within(dto.getCusCustomerIds(), c.getId()) && eq(dto.getCusEnableStatus(), c.getEnableStatus())
                && within(dto.getCustomerCodeList(), c.getCustomerCode())));
    }

    @Override
    public ApiResponse<SapCustomerMoneyVO> querySapCustomerMoneyByCode(ApiRequest<CustomerQueryInfoDTO> apiRequest) {
        CustomerVO customer = queryCustomerById(apiRequest.getJsonData()).getContent();
        if (customer == null) {
            return ApiResponse.failed("客户不存在");
        }
        return ApiResponse.success(first(sapAccounts, a -> a.getCustomerCode().equals(customer.getCustomerCode())));
    }

    @Override
    public ApiResponse<CustomerInvoiceVO> queryCustomerInvoiceById(CustomerQueryInfoDTO dto) {
        return ApiResponse.success(first(invoices, i -> i.getId().equals(dto.getId())));
    }

    @Override
    public ApiResponse<List<CustomerInvoiceVO>> queryInvoicesByIdList(CustomerInvoiceDTO dto) {
        return ApiResponse.success(filter(invoices, i -> in(dto.getIdList(), i.getId())));
    }

    @Override
    public ApiResponse<List<CustomerInvoiceVO>> queryCustomerInvoiceByCusIds(CustomerQueryInfoDTO dto) {
        return ApiResponse.success(filter(invoices, i -> in(dto.getCusCustomerIds(), i.getCusCustomerId())));
    }

    @Override
    public ApiResponse<List<CustomerInvoiceVO>> queryInvoicesByType(CustomerInvoiceDTO dto) {
        return ApiResponse.success(filter(invoices, i -> eq(dto.getInvoiceType(), i.getInvoiceType())
                && eq(dto.getInvoiceTitleType(), i.getInvoiceTitleType()) && eq(dto.getInvoiceTitle(), i.getInvoiceTitle())));
    }

    @Override
    public ApiResponse<List<CustomerPaymentInfoVO>> queryCustomerPaymentsById(CustomerPaymentDTO dto) {
        return ApiResponse.success(filter(payments, p -> p.getCusCustomerId().equals(dto.getCusCustomerId())));
    }

    @Override
    public ApiResponse<List<CustomerSalesmanVO>> querySalesman(CustomerQueryInfoDTO dto) {
        return ApiResponse.success(filter(salesmen, s -> eq(dto.getCusCustomerId(), s.getCusCustomerId())
                && within(dto.getCusCustomerIds(), s.getCusCustomerId())));
    }

    @Override
    public ApiResponse<List<CusCreditStrategyVO>> queryCusCreditStrategyByCustomer(ApiRequest<CusCreditStrategyQueryDTO> apiRequest) {
        Long customerId = apiRequest.getJsonData().getCusCustomerId();
        return ApiResponse.success(filter(creditStrategies, s -> in(s.getCustomerIdList(), customerId)));
    }
}
