package faceauth.utils

const val BASE_TEST_URL = "http://systest.api.example:8888/"
// face service: the stand-in on this machine (stubs/account-server)
const val BASE_URL = "http://127.0.0.1:18380/user-service/"
/**
 * Declared var so it can be pointed at BASE_TEST_URL at runtime. It defaults to BASE_URL.
 */
var baseUrl = BASE_URL
