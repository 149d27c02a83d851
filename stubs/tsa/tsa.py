#!/usr/bin/env python3
"""Stand-in for a real time-stamping authority (RFC 3161 over HTTP), for trying and testing the PDF time-stamp.

Listens on 127.0.0.1 at the port given as the first argument (0: any free port) and answers each POSTed
time-stamp query with a reply signed by `openssl ts -reply`, with a key and certificate made at its start.
Prints "listening on PORT" once it is ready. Usage: python3 stubs/tsa/tsa.py 3180
"""
import http.server
import os
import subprocess
import sys
import tempfile

work = tempfile.mkdtemp(prefix="tsa-")
key, cert, serial = (os.path.join(work, name) for name in ("tsa.key", "tsa.crt", "serial"))
config = os.path.join(work, "tsa.cnf")
with open(serial, "w") as f:
    f.write("01\n")
with open(config, "w") as f:
    f.write(f"[ tsa ]\ndefault_tsa = tsa_config\n[ tsa_config ]\nserial = {serial}\nsigner_digest = sha256\n"
            "default_policy = 1.2.3.4.1\ndigests = sha1, sha256, sha384, sha512\naccuracy = secs:1\n"
            "ess_cert_id_alg = sha256\n")
subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", key, "-out", cert, "-days", "30",
                "-subj", "/CN=Stand-in TSA", "-addext", "extendedKeyUsage=critical,timeStamping"],
               check=True, capture_output=True)


class Handler(http.server.BaseHTTPRequestHandler):
    def do_POST(self):
        query = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        reply = subprocess.run(["openssl", "ts", "-reply", "-config", config, "-queryfile", "/dev/stdin",
                                "-inkey", key, "-signer", cert, "-out", "/dev/stdout"], input=query, capture_output=True)
        ok = reply.returncode == 0 and reply.stdout
        self.send_response(200 if ok else 400)
        self.send_header("Content-Type", "application/timestamp-reply")
        self.send_header("Content-Length", str(len(reply.stdout) if ok else 0))
        self.end_headers()
        if ok:
            self.wfile.write(reply.stdout)


server = http.server.HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
print("listening on", server.server_address[1], flush=True)
server.serve_forever()
